/*
 * Calls PerAppProxyScreen again with all the screen arguments it captured and the composer from
 * composerArg. It does not read changedArg: the changed flags come from Stack.updateChangedFlags(1).
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack

/**
 * Each property is passed to PerAppProxyScreen in the order it is declared here.
 */
class PerAppProxyScreenRestart(
    val apps: List<*>,
    val isLoading: Boolean,
    val selectedPackages: Set<*>,
    val perAppEnabled: Boolean,
    val bypassMode: Boolean,
    val searchQuery: String,
    val onBack: Function0<Unit>,
    val onSearchQueryChange: Function1<*, *>,
    val onAppToggle: Function1<*, *>,
    val onPerAppEnabledChange: Function1<*, *>,
    val onBypassModeChange: Function1<*, *>,
    val onSelectAll: Function0<Unit>,
    val onInvertSelection: Function0<Unit>,
    val onSelectProxyApps: Function0<Unit>,
    val onImportSelection: Function0<Unit>,
    val onExportSelection: Function0<Unit>,
    changedFlags: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as GapComposer
        // The changed flags are built here rather than taken from the caller.
        val updateChangedFlags = Stack.updateChangedFlags(1)
        AboutActivityKt.PerAppProxyScreen(apps, isLoading, selectedPackages, perAppEnabled, bypassMode, searchQuery,
            onBack, onSearchQueryChange, onAppToggle, onPerAppEnabledChange, onBypassModeChange, onSelectAll,
            onInvertSelection, onSelectProxyApps, onImportSelection, onExportSelection, composer, updateChangedFlags)
    }
}
