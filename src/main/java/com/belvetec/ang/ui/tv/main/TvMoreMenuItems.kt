/*
 * Builds the TV more menu's entries as TvMenuItem rows, one per element of tvMoreMenuActions and
 * in that order. Every click closes the menu before any callback runs.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.belvetec.ang.ui.mobile.main.component.MainMoreMenuAction
import io.github.acidefluorhydrique.v2rayng.R

// Content of the TV "more" menu: one entry per action, followed by the exit entry.
@Composable
internal fun ColumnScope.TvMoreMenuItems(
    closeMenu: () -> Unit,
    onMenuAction: (MainMoreMenuAction?) -> Unit,
    onMenuActionSelected: (MainMoreMenuAction) -> Unit,
) {
    for (action in tvMoreMenuActions) {
        TvMenuItem(
            labelRes = action.labelRes,
            onClick = {
                closeMenu()
                onMenuAction(action)
                onMenuActionSelected(action)
            },
        )
    }
    // Exit passes null to onMenuAction and skips onMenuActionSelected, which only ever receives a
    // real action.
    TvMenuItem(
        labelRes = R.string.action_exit,
        onClick = {
            closeMenu()
            onMenuAction(null)
        },
    )
}
