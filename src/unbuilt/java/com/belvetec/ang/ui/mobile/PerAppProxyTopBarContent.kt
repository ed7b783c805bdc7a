/*
 * Builds the top bar content for the per-app proxy screen. It resolves the title and search hint
 * strings and reads searchActive. It remembers two callbacks derived from onSearchQueryChange and
 * searchActive. It wraps the overflow actions in a remembered composable lambda, then passes
 * everything to AppTopBar together with onBack, isLoading and searchQuery.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.room.util.TableInfoKt
import coil3.util.DrawableUtils
import com.belvetec.ang.core.CoreConfigManagerExternalSyntheticLambda3
import io.github.acidefluorhydrique.v2rayng.R

class PerAppProxyTopBarContent(
    val onBack: Function0<Unit>,
    val isLoading: Boolean,
    val searchQuery: String,
    val onSearchQueryChange: Function1<String, Unit>,
    val searchActive: MutableState<Boolean>,
    val menuState: MutableState<*>,
    val onSelectAll: Function0<Unit>,
    val onInvertSelection: Function0<Unit>,
    val onSelectProxyApps: Function0<Unit>,
    val onImportSelection: Function0<Unit>,
    val onExportSelection: Function0<Unit>
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val title = DrawableUtils.stringResource(R.string.per_app_proxy_settings, composer)
            val state = searchActive
            // Reading the MutableState value here ties this body to searchActive, so it runs again
            // when searchActive changes.
            val active = state.value
            val function = onSearchQueryChange
            val functionChanged = composer.changed(function)
            var queryChange = composer.rememberedValue()
            val empty = `Composer$Companion`.Empty
            // The remembered slot holds Empty on first composition, so the callback is always
            // built then. Later it is rebuilt only when onSearchQueryChange is a different value.
            if (functionChanged || queryChange === empty) {
                queryChange = CoreConfigManagerExternalSyntheticLambda3(function, 10.toByte())
                composer.updateRememberedValue(queryChange)
            }
            val onQueryChange = queryChange as Function1<*, *>
            // Uses a non-short-circuit or, so both changed calls run every time and each records
            // its current input.
            val toggleChanged = composer.changed(function) or composer.changed(state)
            var searchToggle = composer.rememberedValue()
            if (toggleChanged || searchToggle === empty) {
                // This toggle captures both the query callback and the searchActive state, which
                // is why its rebuild depends on both.
                searchToggle = AppPickerActivityKtExternalSyntheticLambda6(function, state, 1.toByte())
                composer.updateRememberedValue(searchToggle)
            }
            val onSearchToggle = searchToggle as Function0<*>
            val searchHint = DrawableUtils.stringResource(R.string.menu_item_search, composer)
            // The actions lambda captures searchActive, menuState and the five selection
            // callbacks.
            val actions = Expect_jvmKt.rememberComposableLambda(367049536,
                UserAssetActivityKtExternalSyntheticLambda3(state, menuState, onSelectAll, onInvertSelection,
                    onSelectProxyApps, onImportSelection, onExportSelection), composer)
            TableInfoKt.AppTopBar(title, onBack, isLoading, active, searchQuery, onQueryChange, onSearchToggle,
                searchHint, null, actions, composer, 805306368, 256)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
