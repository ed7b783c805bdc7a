/*
 * Pieces shared by the app picker and the per-app proxy screen: one app row with its check box,
 * the list of app rows, the search and overflow-menu actions of their top bars, and the menu
 * entries built from an action enum.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.ui.mobile.compose.ItemDivider
import io.github.acidefluorhydrique.v2rayng.R

@Composable
fun AppListItem(
    appName: String,
    packageName: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Text(appName, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
            Text(
                packageName,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** One row per app, keyed by package; a tap toggles the app's package. */
fun LazyListScope.appListItems(apps: List<AppInfo>, selectedPackages: Set<String>, onToggle: (String) -> Unit) {
    items(apps, key = { it.packageName }) { app ->
        AppListItem(app.appName, app.packageName, app.packageName in selectedPackages, { onToggle(app.packageName) })
        ItemDivider()
    }
}

@Composable
fun <T> AppDropdownMenuItems(entries: List<T>, label: (T) -> Int, onSelect: (T) -> Unit) {
    entries.forEach { entry ->
        DropdownMenuItem(text = { Text(stringResource(label(entry))) }, onClick = { onSelect(entry) })
    }
}

/** The search button (hidden while searching) and the overflow menu, which closes on a pick. */
@Composable
fun <T> SearchAndMenuActions(
    searchActive: MutableState<Boolean>,
    menuExpanded: MutableState<Boolean>,
    entries: List<T>,
    label: (T) -> Int,
    onSelect: (T) -> Unit,
) {
    if (!searchActive.value) {
        IconButton(onClick = { searchActive.value = true }) {
            Icon(painterResource(R.drawable.ic_search_24dp), stringResource(R.string.acc_search))
        }
    }
    Box {
        IconButton(onClick = { menuExpanded.value = true }) {
            Icon(painterResource(R.drawable.ic_more_vert_24dp), stringResource(R.string.acc_more))
        }
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false },
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            AppDropdownMenuItems(entries, label) {
                menuExpanded.value = false
                onSelect(it)
            }
        }
    }
}
