/*
 * Pieces shared by the app picker and the per-app proxy screen: one app row with its check box,
 * the list of app rows, and their top bar with search and an overflow menu built from an action
 * enum.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import com.belvetec.ang.ui.mobile.compose.ItemDivider
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Draws one app row with the app name and package name, each cut to one line with an ellipsis, and
 * a check box. The row never holds its own checked state: both the row tap and the box report the
 * wanted new value through onCheckedChange, and the caller must pass the updated checked value
 * back in.
 */
@Composable
fun AppListItem(
    appName: String,
    packageName: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The clickable comes before the padding, so the padded margin is part of the tap target. A
    // tap sends the opposite of checked, so an unchecked row reports true.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight 1 the text column gets only the width the check box leaves, so a long name
        // ends in an ellipsis instead of pushing the box off the row.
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
        // The box calls the same onCheckedChange as the row tap, so both paths report the same
        // value.
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** One row per app, keyed by package; a tap toggles the app's package. */
fun LazyListScope.appListItems(apps: List<AppInfo>, selectedPackages: Set<String>, onToggle: (String) -> Unit) {
    // Each row is keyed by package name, so rows keep their identity when the list is filtered or
    // reordered. Two entries with the same package name would give duplicate keys, which lazy
    // lists reject. The Boolean from AppListItem is dropped and only the package goes to onToggle,
    // so the caller adds the package to its set or removes it.
    items(apps, key = { it.packageName }) { app ->
        AppListItem(app.appName, app.packageName, app.packageName in selectedPackages, { onToggle(app.packageName) })
        // A divider follows every row, the last one included.
        ItemDivider()
    }
}

/**
 * The top bar of both app lists: the search field (opened by the search button) and the overflow
 * menu of [entries], which closes on a pick.
 */
@Composable
fun <T> AppSearchTopBar(
    title: String,
    onBack: () -> Unit,
    isLoading: Boolean,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    entries: List<T>,
    label: (T) -> Int,
    onSelect: (T) -> Unit,
) {
    // Both flags use plain remember, so they reset on activity recreation. The query itself is
    // held by the caller and survives.
    var searchActive by remember { mutableStateOf(false) }
    var menuExpanded by remember { mutableStateOf(false) }
    // Closing the search first sends an empty query and then hides the field, so the list is
    // unfiltered again once the field is gone.
    AppTopBar(
        title = title,
        onBack = onBack,
        isLoading = isLoading,
        searchActive = searchActive,
        searchQuery = searchQuery,
        onSearchQueryChange = onSearchQueryChange,
        onCloseSearch = {
            onSearchQueryChange("")
            searchActive = false
        },
    ) {
        // This button only opens the field. Typing goes through onSearchQueryChange to the caller.
        IconButton(onClick = { searchActive = true }) {
            Icon(painterResource(R.drawable.ic_search_24dp), stringResource(R.string.acc_search))
        }
        // The Box anchors the dropdown to the overflow button.
        Box {
            IconButton(onClick = { menuExpanded = true }) {
                Icon(painterResource(R.drawable.ic_more_vert_24dp), stringResource(R.string.acc_more))
            }
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false },
                containerColor = MaterialTheme.colorScheme.surface,
            ) {
                // One menu item is added per entry, in list order. label returns a string resource
                // id. The menu closes before onSelect runs, so an action that opens a dialog or a
                // new screen does not leave the menu showing.
                entries.forEach { entry ->
                    DropdownMenuItem(text = { Text(stringResource(label(entry))) }, onClick = {
                        menuExpanded = false
                        onSelect(entry)
                    })
                }
            }
        }
    }
}
