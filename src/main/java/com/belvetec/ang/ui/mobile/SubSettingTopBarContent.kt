/*
 * Draws the subscription settings top bar as a callable object: invoke() passes the stored back,
 * add and share callbacks and states to AppTopBar, with TopBarActions filling the actions slot.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import io.github.acidefluorhydrique.v2rayng.R

/** Top bar for subscription settings screen. */
class SubSettingTopBarContent(
    private val onBack: () -> Unit,
    private val isLoading: Boolean,
    private val onAdd: () -> Unit,
    private val showAdd: MutableState<Boolean>,
    private val onShare: (String) -> Unit,
    private val shareTarget: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        // showAdd and shareTarget go to TopBarActions as state objects, not as their current
        // values.
        AppTopBar(
            title = stringResource(R.string.title_sub_setting),
            onBack = onBack,
            isLoading = isLoading,
            actions = {
                TopBarActions(
                    onAdd = onAdd,
                    showAdd = showAdd,
                    onShare = onShare,
                    shareTarget = shareTarget,
                )
            },
        )
    }
}
