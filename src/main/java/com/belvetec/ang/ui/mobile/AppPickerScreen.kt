/*
 * The app picker screen: a top bar with search and the select-all / invert menu, and the list of
 * apps with the selected ones checked.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.ui.mobile.compose.NavigationBarsBottomPadding
import com.belvetec.ang.ui.mobile.compose.verticalScrollbar

/**
 * All data comes in as parameters and every change goes out through a callback. The only local
 * state is the list scroll position and the top bar's flags.
 */
@Composable
fun AppPickerScreen(
    title: String,
    apps: List<AppInfo>,
    isLoading: Boolean,
    selectedPackages: Set<String>,
    searchQuery: String,
    onBack: () -> Unit,
    onTogglePackage: (String) -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onSelectAll: () -> Unit,
    onInvertSelection: () -> Unit,
) {
    // The list and the scrollbar modifier share one LazyListState, so the scrollbar follows the
    // list's position.
    val listState = rememberLazyListState()
    Scaffold(
        topBar = {
            AppSearchTopBar(title, onBack, isLoading, searchQuery, onSearchQueryChange, AppPickerMenuAction.entries, { it.labelRes }) {
                // Each menu entry goes to its own callback. The menu shows the AppPickerMenuAction
                // entries in declaration order.
                when (it) {
                    AppPickerMenuAction.SelectAll -> onSelectAll()
                    AppPickerMenuAction.InvertSelection -> onInvertSelection()
                }
            }
        },
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).verticalScrollbar(listState),
            state = listState,
            contentPadding = NavigationBarsBottomPadding(),
        ) {
            // A row is checked when its package is in selectedPackages, and a tap sends that
            // package to onTogglePackage.
            appListItems(apps, selectedPackages, onTogglePackage)
        }
    }
}
