/*
 * The frame of the TV settings screen: a top bar with the back button and a loading strip, and
 * the scrolling list that hosts TvSettingsForm with the activity's view model.
 */
package com.belvetec.ang.ui.tv.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.belvetec.ang.ui.tv.compose.dpadFocusOutline
import io.github.acidefluorhydrique.v2rayng.R

/**
 * The title is always the settings title. The caller supplies the modifier, the back action and
 * the trailing actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TvScreenTopBar(
    modifier: Modifier,
    isLoading: Boolean,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    Column(modifier) {
        TopAppBar(
            title = { Text(stringResource(R.string.title_settings)) },
            navigationIcon = {
                IconButton(onClick = onBack, modifier = Modifier.dpadFocusOutline(null)) {
                    Icon(painterResource(R.drawable.ic_tv_arrow_back_24dp), stringResource(R.string.action_back))
                }
            },
            actions = actions,
        )
        // Shown below the bar only while loading, so the column grows by the strip's height during
        // that time.
        if (isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
    }
}

/**
 * It only lays out the form; all rows and callbacks are passed straight through to TvSettingsForm.
 */
@Composable
internal fun TvSettingsList(
    rows: TvSettingsRows,
    systemVpnSettingsAvailable: Boolean,
    onOpenModeHelp: () -> Unit,
    onOpenSystemVpnSettings: () -> Unit,
    contentPadding: PaddingValues,
) {
    // The padding is applied before verticalScroll, so it stays fixed around the viewport while
    // the form scrolls inside it.
    Column(Modifier.fillMaxSize().padding(contentPadding).verticalScroll(rememberScrollState())) {
        // The activity's own instance: the composable viewModel() reads the activity's store.
        TvSettingsForm(rows, viewModel(), systemVpnSettingsAvailable, onOpenModeHelp, onOpenSystemVpnSettings)
    }
}
