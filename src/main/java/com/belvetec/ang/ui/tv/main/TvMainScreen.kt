/*
 * The TV main screen, shown by TvMainActivity: a drawer to the other screens, the top bar (service,
 * test, search, add, restart, more), the group tabs, the profiles of the selected group and the
 * connection status bar, driven by MainViewModel. It also runs the view model's requests
 * (scanner, file picker, editor, exit) and moves the D-pad focus where a dialog or a deletion left
 * it.
 */
package com.belvetec.ang.ui.tv.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvetec.ang.dto.LocateTarget
import com.belvetec.ang.ui.mobile.main.MainAction
import com.belvetec.ang.ui.mobile.main.DirectRetryDialog
import com.belvetec.ang.ui.mobile.main.MainViewModelEvents
import com.belvetec.ang.ui.mobile.main.MainStatus
import com.belvetec.ang.ui.mobile.main.component.MainMoreMenuAction
import com.belvetec.ang.ui.mobile.main.component.ServerRowUiModel
import com.belvetec.ang.ui.tv.compose.rememberDpadReorderState
import com.belvetec.ang.ui.tv.compose.requestFocusWhenReady
import com.belvetec.ang.vm.MainViewModel
import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.launch

/**
 * The when has no else and is used as a value. A new TvToolbarAction entry therefore fails to
 * compile until it gets an icon here and a title below.
 */
val TvToolbarAction.iconRes: Int
    get() = when (this) {
        TvToolbarAction.Start -> R.drawable.ic_play_24dp
        TvToolbarAction.Test -> R.drawable.ic_stopwatch_24dp
        TvToolbarAction.Search -> R.drawable.ic_search_24dp
        TvToolbarAction.Add -> R.drawable.ic_add_24dp
        TvToolbarAction.Restart -> R.drawable.ic_restore_24dp
        TvToolbarAction.More -> R.drawable.ic_more_vert_24dp
    }

/**
 * Test is labelled with the pending connection-test string rather than a title of its own.
 */
val TvToolbarAction.titleRes: Int
    get() = when (this) {
        TvToolbarAction.Start -> R.string.action_start_stop_service
        TvToolbarAction.Test -> R.string.connection_test_pending
        TvToolbarAction.Search -> R.string.menu_item_search
        TvToolbarAction.Add -> R.string.menu_item_add_config
        TvToolbarAction.Restart -> R.string.title_service_restart
        TvToolbarAction.More -> R.string.action_more
    }

/** Scrolls to the located server when it is in this list, then tells the view model it is done. */
suspend fun patchTargetList(
    serverList: List<ServerRowUiModel>,
    onMainAction: (MainAction) -> Unit,
    scrollToIndex: suspend (Int) -> Unit,
    locateTarget: LocateTarget,
) {
    // Gives -1 when no row in this list has the located guid, and then nothing scrolls.
    val index = serverList.indexOfFirst { it.guid == locateTarget.guid }
    if (index >= 0) scrollToIndex(index)
    // Sent whether or not the row was found, so the locate request is consumed in both cases.
    onMainAction(MainAction.LocateHandled(locateTarget))
}

/**
 * focusTarget is the single hand-off for focus. The dialogs and the top bar's onDown set it. The
 * effect below serves Toolbar and GroupTab targets. The TvProfileRow whose guid matches serves a
 * Profile target and clears it through onFocusRestored.
 */
@Composable
fun TvMainScreen(
    viewModel: MainViewModel,
    onSubscriptionUpdate: (Boolean) -> Unit,
    onCheckUpdateApp: (Boolean) -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val qrCode by viewModel.qrCode.collectAsState()
    // Remembered per view model, so every recomposition passes the same lambda instance down.
    val onAction: (MainAction) -> Unit = remember(viewModel) { { viewModel.onAction(it) } }
    val topBarFocus = remember { TvMainTopBarFocus() }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val menuRequester = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    // Saveable, so search mode survives a configuration change. The dialog states below use plain
    // remember and are lost then.
    var searchMode by rememberSaveable { mutableStateOf(false) }
    val importMenu = remember { mutableStateOf(false) }
    val shareTarget = remember { mutableStateOf<TvShareTarget?>(null) }
    val deleteTarget = remember { mutableStateOf<TvDeleteTarget?>(null) }
    val bulkDeleteTarget = remember { mutableStateOf<TvBulkDeleteTarget?>(null) }
    var focusTarget by remember { mutableStateOf<TvMainFocusTarget?>(null) }

    MainViewModelEvents(viewModel)

    val groups = uiState.groups
    // An unknown selected id gives -1, which is coerced to 0, so the first group is shown. With no
    // groups at all, group is null and no profile list is composed.
    val selectedIndex = groups.indexOfFirst { it.id == uiState.selectedGroupId }.coerceAtLeast(0)
    val group = groups.getOrNull(selectedIndex)
    val tabListState = rememberLazyListState()
    // Rebuilt whenever the groups list changes, one requester per tab in the same order, so an
    // index into groups addresses its tab.
    val tabRequesters = remember(groups) { List(groups.size) { FocusRequester() } }

    val exitSearch = {
        searchMode = false
        onAction(MainAction.Search(""))
    }
    // Enabled only in search mode. Otherwise Back is left to the other handlers.
    BackHandler(enabled = searchMode, onBack = exitSearch)
    // The toolbar's first button (back while searching) takes the focus at start and whenever
    // search mode flips, since the button that had it is gone.
    LaunchedEffect(searchMode) { requestFocusWhenReady(topBarFocus[TvToolbarAction.Start]) }
    // Rows take a Profile target themselves once they are composed.
    LaunchedEffect(focusTarget) {
        // Toolbar and GroupTab are served here and then cleared. A Profile target, or null,
        // returns before the clearing, so a Profile target stays set until its row is composed and
        // restores the focus.
        when (val target = focusTarget) {
            TvMainFocusTarget.Toolbar -> requestFocusWhenReady(topBarFocus[TvToolbarAction.Start])
            is TvMainFocusTarget.GroupTab -> {
                // A tab id no longer in groups gives -1, so getOrNull finds no requester. The
                // target is still cleared below.
                val index = groups.indexOfFirst { it.id == target.id }
                tabRequesters.getOrNull(index)?.let { requestFocusWhenReady(it) }
            }
            else -> return@LaunchedEffect
        }
        focusTarget = null
    }

    // The screen content sits inside the drawer. The dialogs are composed after it, outside the
    // drawer.
    TvMainDrawer(drawerState, menuRequester, onCheckUpdateApp) {
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            // Pressing down from the bar sets a GroupTab target for the selected group, which the
            // effect above then focuses. Nothing happens when no group exists.
            TvMainTopBar(
                visible = isLoading,
                showTest = uiState.isRunning,
                searchMode = searchMode,
                searchQuery = uiState.searchQuery,
                focus = topBarFocus,
                menuRequester = menuRequester,
                onMenu = { scope.launch { drawerState.open() } },
                onSearchQueryChange = { onAction(MainAction.Search(it)) },
                onBack = exitSearch,
                onSearch = { searchMode = true },
                onTest = { onAction(MainAction.TestCurrentServer) },
                onDown = { group?.let { focusTarget = TvMainFocusTarget.GroupTab(it.id) } },
                onAction = { action ->
                    when (action) {
                        // Only Start, Add and Restart act here. Any other toolbar action is
                        // ignored by this handler.
                        TvToolbarAction.Start -> onAction(MainAction.ToggleService)
                        TvToolbarAction.Add -> importMenu.value = true
                        TvToolbarAction.Restart -> onAction(MainAction.RestartService)
                        else -> Unit
                    }
                },
                onMoreMenuAction = { action ->
                    when (action) {
                        // Exit has no MainMoreMenuAction of its own.
                        null -> onAction(MainAction.Exit)
                        // Bulk deletes only open the confirmation in TvMainDialogs. The action is
                        // sent after the user confirms.
                        MainMoreMenuAction.DeleteDuplicate -> bulkDeleteTarget.value = TvBulkDeleteTarget.Duplicate
                        MainMoreMenuAction.DeleteInvalid -> bulkDeleteTarget.value = TvBulkDeleteTarget.Invalid
                        // Goes to the activity's callback with false. Other items send their own
                        // action, or nothing when they have none.
                        MainMoreMenuAction.UpdateSubscriptions -> onSubscriptionUpdate(false)
                        else -> action.action?.let(onAction)
                    }
                },
            )
            TvGroupTabBar(groups, selectedIndex, tabListState, tabRequesters) { onAction(MainAction.SelectGroup(it)) }
            Box(Modifier.weight(1f)) {
                if (group != null) {
                    // The row state is collected per selected group id, so switching tabs switches
                    // the source.
                    val groupState by viewModel.groupState(group.id).collectAsState()
                    // Keyed on the group id, so each group switch starts with fresh list and grid
                    // scroll positions at the top.
                    val scrollState = remember(group.id) { TvProfileScrollState(LazyListState(), LazyGridState()) }
                    // This is the order the reorder and neighbour logic index into. A move's
                    // target index is turned back into the guid at that place. For example, moving
                    // to index 2 of [a, b, c] sends MoveServer(group, item, c).
                    val guids = groupState.rows.map { it.guid }
                    val reorderState = rememberDpadReorderState()
                    TvProfileCollection(
                        group = group,
                        groupState = groupState,
                        uiState = uiState,
                        scrollState = scrollState,
                        contentPadding = PaddingValues(horizontal = 44.dp, vertical = 8.dp),
                        onMainAction = onAction,
                        rowKey = { it.guid },
                    ) { index, item, reorderableScope, _ ->
                        TvProfileRow(
                            item = item,
                            index = index,
                            guids = guids,
                            isSelected = item.guid == uiState.selectedServer,
                            doubleColumnDisplay = uiState.doubleColumnDisplay,
                            reorderableScope = reorderableScope,
                            reorderState = reorderState,
                            onMove = { _, to -> guids.getOrNull(to)?.let { onAction(MainAction.MoveServer(group.id, item.guid, it)) } },
                            focusTarget = focusTarget,
                            onFocusRestored = { focusTarget = null },
                            onSelect = { onAction(MainAction.SelectServer(item.guid)) },
                        ) { action, row, next ->
                            val origin = TvMainFocusTarget.Profile(row.guid, action)
                            // Share and More both open the choice dialog, which picks its items
                            // from the origin's action. Only Delete and the dialogs keep `next`
                            // for later focus.
                            when (action) {
                                ProfileRowAction.Share, ProfileRowAction.More ->
                                    shareTarget.value = TvShareTarget(row.profile, origin, next)
                                ProfileRowAction.Edit -> onAction(MainAction.EditServer(row.guid, row.profile))
                                // The row is not removed yet. The confirmation in TvMainDialogs
                                // sends RemoveServer.
                                ProfileRowAction.Delete -> deleteTarget.value = TvDeleteTarget(row.guid, origin, next)
                            }
                        }
                    }
                }
            }
            val status = uiState.status
            // For Connected and Disconnected the second text is empty. Any other status is
            // formatted, with its line breaks turned into spaces so it stays on one line.
            MainTvStatusBar(
                stringResource(if (uiState.isRunning) R.string.connection_connected_tv else R.string.connection_not_connected),
                if (status == MainStatus.Connected || status == MainStatus.Disconnected) "" else viewModel.formatStatus(status).replace('\n', ' '),
            )
        }
    }

    // A dialog's onFocus stores the target, which the effect above or the matching row then
    // serves.
    TvMainDialogs(importMenu, shareTarget, deleteTarget, bulkDeleteTarget, qrCode, onAction) { focusTarget = it }
    DirectRetryDialog(uiState, viewModel, onSubscriptionUpdate)
}
