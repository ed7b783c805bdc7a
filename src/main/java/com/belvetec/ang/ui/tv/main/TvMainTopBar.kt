/*
 * Draws the TV main screen's top bar: a title or search field on the left, a row of toolbar action
 * buttons on the right, and an indeterminate progress strip beneath. In search mode the bar shows
 * a back button, a text field and an optional clear button; otherwise it shows the app name and
 * the action buttons. Each focusable element is placed in an ordered list of focus requesters so
 * that D-pad left/right steps through siblings, while D-pad down hands control to the caller via
 * onDown. The More action opens a height-capped, scrollable dropdown whose items invoke
 * onMoreMenuAction after closing it. Outside search mode a menu button before the title opens the
 * drawer.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.github.acidefluorhydrique.v2rayng.R
import com.belvetec.ang.ui.mobile.compose.verticalScrollbar
import com.belvetec.ang.ui.mobile.main.component.MainMoreMenuAction
import com.belvetec.ang.ui.tv.compose.TvIconButton
import com.belvetec.ang.ui.tv.compose.dpadFocusOutline
import com.belvetec.ang.ui.tv.compose.dpadOrderedFocusNavigation
import com.belvetec.ang.ui.tv.compose.dpadPopupHorizontalNavigation
import com.belvetec.ang.ui.tv.compose.dpadVerticalFocusNavigation

/**
 * Every more-menu action except the three listed; minus on an Iterable returns a List that keeps
 * the entries' declaration order, so the dropdown follows that order.
 */
val tvMoreMenuActions = MainMoreMenuAction.entries.minus(
    setOf(
        MainMoreMenuAction.RestartService,
        MainMoreMenuAction.DeleteAll,
        MainMoreMenuAction.UpdateSubscriptionsMore
    )
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TvMainTopBar(
    visible: Boolean,
    showTest: Boolean,
    searchMode: Boolean,
    searchQuery: String,
    focus: TvMainTopBarFocus,
    menuRequester: FocusRequester,
    onMenu: () -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onBack: () -> Unit,
    onSearch: () -> Unit,
    onTest: () -> Unit,
    onDown: () -> Unit,
    onAction: (TvToolbarAction) -> Unit,
    onMoreMenuAction: (MainMoreMenuAction?) -> Unit,
) {
    // Icon button that opens a scrollable dropdown; the content receives a callback closing the menu
    @Composable
    fun MenuButton(
        modifier: Modifier,
        requesters: List<FocusRequester>,
        maxHeight: Dp,
        painter: Painter,
        contentDescription: String,
        focusRequester: FocusRequester,
        content: @Composable ColumnScope.(close: () -> Unit) -> Unit,
    ) {
        // Open state is local to each MenuButton call site, so two menu buttons never share
        // expansion.
        var expanded by remember { mutableStateOf(false) }
        // One scroll state is handed both to the menu and to the scrollbar modifier, so the
        // scrollbar tracks the menu's actual scroll offset.
        val scrollState = rememberScrollState()
        // The same closer serves dismissal, horizontal D-pad exit and menu items.
        val closeMenu = { expanded = false }

        // Anchoring content to TopEnd makes the dropdown open from the button's trailing edge.
        Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
            TvIconButton(
                painter,
                contentDescription,
                { expanded = true },
                modifier.dpadOrderedFocusNavigation(focusRequester, requesters),
                focusRequester,
            )
            // heightIn caps the popup so long menus scroll instead of running off-screen.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = closeMenu,
                modifier = Modifier
                    .heightIn(max = maxHeight)
                    .dpadPopupHorizontalNavigation(
                        {
                            // Pressing left inside the open menu closes it and moves focus to the
                            // previous toolbar button; getOrNull makes this a no-op when the
                            // button is already first.
                            closeMenu()
                            requesters.getOrNull(requesters.indexOf(focusRequester) - 1)?.requestFocus()
                        },
                        {
                            // Pressing right mirrors the left case, moving to the next button or
                            // doing nothing at the end of the list.
                            closeMenu()
                            requesters.getOrNull(requesters.indexOf(focusRequester) + 1)?.requestFocus()
                        },
                    )
                    .verticalScrollbar(scrollState),
                scrollState = scrollState,
                containerColor = MaterialTheme.colorScheme.surface, // Ensure background is opaque
            ) {
                // Content gets the closer so an item can dismiss the menu before acting.
                content(closeMenu)
            }
        }
    }

    // Insets are measured in dp so they can be subtracted from the window height below.
    val statusHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val navHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Example: a 1080 px tall window at density 2.0 is 540 dp; with zero status and navigation
    // insets the menu cap becomes 540 − 0 − 0 − 20 = 520 dp.
    val windowHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    val safetyPadding = 20.dp

    // Total available height for menu = Window - Status - Nav - Safety
    val maxMenuHeight = windowHeight - statusHeight - navHeight - safetyPadding

    // Moving up from the top bar does nothing, moving down is handled by the caller
    val verticalNavigation = Modifier.dpadVerticalFocusNavigation({ }, onDown)

    // Test is dropped unless showTest is true; remember keyed on showTest recomputes the list only
    // when that flag flips.
    val actions = remember(showTest) {
        TvToolbarAction.entries.filter { showTest || it != TvToolbarAction.Test }
    }
    // Requester order matches the visible button order, which is what left/right navigation walks
    // through; the drawer's menu button comes first.
    val actionRequesters = remember(actions, focus, menuRequester) {
        listOf(menuRequester) + actions.map(focus::get)
    }
    // Remembered so the same requesters survive recomposition and focus targets stay stable.
    val searchRequester = remember { FocusRequester() }
    val clearRequester = remember { FocusRequester() }
    // The clear button only exists while there is a query
    val titleRequesters = if (searchQuery.isEmpty()) {
        // Order here defines left/right traversal in search mode: back, field, then clear when
        // present.
        listOf(focus[TvToolbarAction.Start], searchRequester)
    } else {
        listOf(focus[TvToolbarAction.Start], searchRequester, clearRequester)
    }

    // Column stacks the progress strip directly under the app bar.
    Column {
        TopAppBar(
            title = {
                if (searchMode) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Down from the field calls onDown, and up does nothing, matching the
                        // other bar controls.
                        OutlinedTextField(
                            value = searchQuery,
                            onValueChange = onSearchQueryChange,
                            singleLine = true,
                            modifier = Modifier
                                .focusRequester(searchRequester)
                                .dpadOrderedFocusNavigation(searchRequester, titleRequesters)
                                .dpadVerticalFocusNavigation({ }, onDown),
                        )
                        // Clearing sets the query to empty, which on the next composition removes
                        // both this button and its requester from titleRequesters.
                        if (searchQuery.isNotEmpty()) {
                            TvIconButton(
                                rememberVectorPainter(Icons.Default.Close),
                                stringResource(android.R.string.cancel),
                                { onSearchQueryChange("") },
                                Modifier.dpadOrderedFocusNavigation(clearRequester, titleRequesters),
                                clearRequester,
                            )
                        }
                    }
                } else {
                    // Outside search mode the title is plain, non-focusable text.
                    Text(text = stringResource(R.string.app_name))
                }
            },
            modifier = Modifier.padding(horizontal = 48.dp, vertical = 12.dp),
            navigationIcon = {
                if (searchMode) {
                    // The back button reuses the Start action's requester, making it the first
                    // entry in titleRequesters.
                    val backRequester = focus[TvToolbarAction.Start]
                    TvIconButton(
                        rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack),
                        stringResource(android.R.string.cancel),
                        onBack,
                        Modifier
                            .dpadOrderedFocusNavigation(backRequester, titleRequesters)
                            .dpadVerticalFocusNavigation({ }, onDown),
                        backRequester,
                    )
                } else {
                    TvIconButton(
                        painterResource(R.drawable.ic_menu_24dp),
                        stringResource(R.string.main_open_drawer),
                        onMenu,
                        verticalNavigation.dpadOrderedFocusNavigation(menuRequester, actionRequesters),
                        menuRequester,
                    )
                }
            },
            actions = {
                if (!searchMode) {
                    // Icon and label are resolved per action from its resources.
                    actions.forEach { action ->
                        val requester = focus[action]
                        val painter = painterResource(action.iconRes)
                        val label = stringResource(action.titleRes)
                        // More becomes a dropdown button and every other action becomes a plain
                        // icon button, both sharing actionRequesters for ordering.
                        if (action == TvToolbarAction.More) {
                            MenuButton(
                                verticalNavigation,
                                actionRequesters,
                                maxMenuHeight,
                                painter,
                                label,
                                requester,
                            ) { close ->
                                // The menu closes before the action runs, so an action that
                                // changes screens does not leave the popup open.
                                TvMoreMenuItems(close, onMoreMenuAction) {}
                            }
                        } else {
                            TvIconButton(
                                painter,
                                label,
                                {
                                    // Search and Test go to dedicated callbacks; every remaining
                                    // action is forwarded to onAction.
                                    when (action) {
                                        TvToolbarAction.Search -> onSearch()
                                        TvToolbarAction.Test -> onTest()
                                        else -> onAction(action)
                                    }
                                },
                                verticalNavigation.dpadOrderedFocusNavigation(requester, actionRequesters),
                                requester,
                            )
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
                navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
                actionIconContentColor = MaterialTheme.colorScheme.onSurface,
            ),
        )
        // visible only toggles the progress strip, and the app bar above it is always shown.
        AnimatedVisibility(
            visible = visible,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // Indeterminate bar spanning the full width.
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * Menu row with padding and a rounded focus outline so the D-pad position is visible on TV.
 */
@Composable
fun TvMenuItem(labelRes: Int, onClick: () -> Unit) {
    DropdownMenuItem(
        text = { Text(text = stringResource(labelRes)) },
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .dpadFocusOutline(cornerRadius = 10.dp)
    )
}
