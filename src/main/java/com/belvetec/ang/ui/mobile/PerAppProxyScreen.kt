/*
 * The per-app proxy screen: a top bar with search and the selection menu, a row with the per-app
 * proxy and bypass-mode switches and an info button, and the list of apps with the chosen ones
 * checked.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.ui.mobile.compose.AppDivider
import com.belvetec.ang.ui.mobile.compose.ConfirmDialog
import com.belvetec.ang.ui.mobile.compose.NavigationBarsBottomPadding
import com.belvetec.ang.ui.mobile.compose.verticalScrollbar
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Holds no data of its own: the list, the selection, the switches and the query come in as
 * parameters and every change goes out through a callback. The only local state is whether the
 * info dialog is shown and the list scroll position.
 */
@Composable
fun PerAppProxyScreen(
    apps: List<AppInfo>,
    isLoading: Boolean,
    selectedPackages: Set<String>,
    perAppEnabled: Boolean,
    bypassMode: Boolean,
    searchQuery: String,
    onBack: () -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onAppToggle: (String) -> Unit,
    onPerAppEnabledChange: (Boolean) -> Unit,
    onBypassModeChange: (Boolean) -> Unit,
    onSelectAll: () -> Unit,
    onInvertSelection: () -> Unit,
    onSelectProxyApps: () -> Unit,
    onImportSelection: () -> Unit,
    onExportSelection: () -> Unit,
) {
    // showInfo uses plain remember, so an open info dialog closes when the activity is recreated.
    val showInfo = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    Scaffold(
        topBar = {
            AppSearchTopBar(
                stringResource(R.string.per_app_proxy_settings), onBack, isLoading, searchQuery, onSearchQueryChange,
                PerAppMenuAction.entries, { it.labelRes },
            ) {
                // Each of the five menu entries goes to its own callback. The menu lists the
                // PerAppMenuAction entries in declaration order.
                when (it) {
                    PerAppMenuAction.SelectAll -> onSelectAll()
                    PerAppMenuAction.InvertSelection -> onInvertSelection()
                    PerAppMenuAction.SelectProxyApps -> onSelectProxyApps()
                    PerAppMenuAction.ImportSelection -> onImportSelection()
                    PerAppMenuAction.ExportSelection -> onExportSelection()
                }
            }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The Surface paints the switch row in the surface colour, so the list does not show
            // through behind it.
            Surface(Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surface) {
                // Both LabelledSwitch calls take weight 1 and split the width that the spacer and
                // the info button leave, so SpaceEvenly has little free space left to spread.
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The first switch turns the per-app proxy on or off through
                    // onPerAppEnabledChange.
                    LabelledSwitch(stringResource(R.string.per_app_proxy_settings_enable), perAppEnabled, onPerAppEnabledChange)
                    Spacer(Modifier.width(16.dp))
                    // The second switch sets bypass mode through onBypassModeChange.
                    LabelledSwitch(stringResource(R.string.switch_bypass_apps_mode), bypassMode, onBypassModeChange)
                    // The info button only raises showInfo. The dialog itself is drawn below,
                    // after the Scaffold.
                    IconButton(onClick = { showInfo.value = true }) {
                        Icon(
                            painterResource(R.drawable.ic_about_24dp),
                            stringResource(R.string.acc_per_app_proxy_information),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            // The divider separates the fixed switch row from the scrolling list.
            AppDivider()
            // Inside the Column, fillMaxSize takes the height left under the switch row, so only
            // the list scrolls.
            LazyColumn(
                Modifier.fillMaxSize().verticalScrollbar(listState),
                state = listState,
                contentPadding = NavigationBarsBottomPadding(),
            ) {
                // The rows share appListItems with the app picker. Tapping a row sends its package
                // name to onAppToggle.
                appListItems(apps, selectedPackages, onAppToggle)
            }
        }
    }
    // The dialog is drawn outside the Scaffold, over the whole screen. Confirming and dismissing
    // both just lower showInfo.
    if (showInfo.value) {
        ConfirmDialog(
            title = stringResource(R.string.per_app_proxy_settings),
            message = stringResource(R.string.summary_per_app_proxy_information),
            confirmText = stringResource(R.string.action_ok),
            onConfirm = { showInfo.value = false },
            onDismiss = { showInfo.value = false },
        )
    }
}

/**
 * Declared on RowScope so it can use weight. It can only be called inside a Row.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.LabelledSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Weight 1 gives each labelled switch an equal share of the parent row.
    Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
        // Weighted, the label gets only what the switch leaves (and wraps there), so the switch keeps its size.
        Text(label, Modifier.weight(1f, fill = false), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)
        // The spacer keeps 8 dp between the label and the switch.
        Spacer(Modifier.width(8.dp))
        // scale shrinks only the drawing. The switch still takes its full unscaled size in the
        // layout, so space is left around it. The checked thumb and track use the secondary
        // colours.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.scale(0.65f),
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.onSecondary,
                checkedTrackColor = MaterialTheme.colorScheme.secondary,
            ),
        )
    }
}
