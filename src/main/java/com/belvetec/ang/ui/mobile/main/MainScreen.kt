/*
 * The phone main screen: a drawer to the other screens, a top bar with search and the import and
 * more menus, group tabs over the selected group's server list, and a bottom bar with the service
 * status and start/stop button. Every user action goes to MainViewModel.onAction; the view
 * model's events (scanner, file picker, server editor, exit) are carried out here.
 */
package com.belvetec.ang.ui.mobile.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.belvetec.ang.ui.mobile.AboutActivity
import com.belvetec.ang.ui.mobile.LogcatActivity
import com.belvetec.ang.ui.mobile.PerAppProxyActivity
import com.belvetec.ang.ui.mobile.ScannerActivity
import com.belvetec.ang.ui.mobile.SettingsActivity
import com.belvetec.ang.ui.mobile.SubSettingActivity
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import com.belvetec.ang.ui.mobile.compose.ConfirmDialog
import com.belvetec.ang.ui.mobile.compose.QRCodeDialog
import com.belvetec.ang.ui.mobile.main.component.ImportMenuAction
import com.belvetec.ang.ui.mobile.main.component.MainBottomBar
import com.belvetec.ang.ui.mobile.main.component.MainDestination
import com.belvetec.ang.ui.mobile.main.component.MainDialogs
import com.belvetec.ang.ui.mobile.main.component.MainDrawerContent
import com.belvetec.ang.ui.mobile.main.component.MainMoreMenuAction
import com.belvetec.ang.ui.mobile.main.component.MainServerPage
import com.belvetec.ang.ui.mobile.main.component.ServerDeleteTarget
import com.belvetec.ang.ui.mobile.main.component.ServerMenuAction
import com.belvetec.ang.ui.mobile.main.component.ServerRowActions
import com.belvetec.ang.ui.mobile.server.serverEditorIntent
import com.belvetec.ang.ui.tv.main.patchTargetList
import com.belvetec.ang.vm.MainViewModel
import com.belvetec.ang.vm.MainViewModelEvent
import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.launch

/**
 * The two callbacks come from the activity, so the screen itself never decides between a normal
 * and a direct subscription update or how update checking opens.
 */
@Composable
fun MainScreen(
    viewModel: MainViewModel,
    onSubscriptionUpdate: (Boolean) -> Unit,
    onCheckUpdateApp: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()
    // groupState is called with the current selectedGroupId on each recomposition, so selecting
    // another tab makes the list collect that group's rows.
    val groupState by viewModel.groupState(uiState.selectedGroupId).collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val qrCode by viewModel.qrCode.collectAsState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps search mode across activity recreation; the dialog flags below use
    // plain remember and are lost then.
    val searchActive = rememberSaveable { mutableStateOf(false) }
    val showRemoveAll = remember { mutableStateOf(false) }
    val showRemoveDuplicate = remember { mutableStateOf(false) }
    val showRemoveInvalid = remember { mutableStateOf(false) }
    // Holds the row waiting for delete confirmation; null means no delete dialog is shown.
    var deleteTarget by remember { mutableStateOf<ServerDeleteTarget?>(null) }
    // The same grid state goes to MainServerPage and to the locate effect, so the effect scrolls
    // the very list that is on screen.
    val listState = rememberLazyGridState()

    // Sends Initialize and starts carrying out view model events; it must stay in this composition
    // for the scanner, file picker, editor and exit events to have an effect.
    MainViewModelEvents(viewModel)
    // Scroll to the server the view model asked to locate, once its group's rows are shown.
    val locateTarget = uiState.locateTarget
    // Keyed on both the target and the rows, so a locate request made before its group's rows
    // arrive is acted on once they do.
    LaunchedEffect(locateTarget, groupState.rows) {
        // A target in another group is ignored until the selected group matches it; the effect
        // reruns whenever the target or the rows change.
        if (locateTarget == null || locateTarget.groupId != uiState.selectedGroupId) return@LaunchedEffect
        // patchTargetList gets the rows, the way to send actions and a suspending scroll on the
        // shared grid state, along with the target.
        patchTargetList(groupState.rows, viewModel::onAction, { listState.scrollToItem(it) }, locateTarget)
    }

    // remember(viewModel) gives every row the same ServerRowActions for as long as the view model
    // stays the same; deleteTarget is a state delegate, so the remembered lambda still writes the
    // live state.
    val rowActions = remember(viewModel) {
        ServerRowActions(
            onSelect = { viewModel.onAction(MainAction.SelectServer(it.guid)) },
            onMenuAction = { row, action ->
                when (action) {
                    ServerMenuAction.ShareQRCode -> viewModel.onAction(MainAction.ShareQRCode(row.guid))
                    ServerMenuAction.ShareClipboard -> viewModel.onAction(MainAction.ShareClipboard(row.guid))
                    ServerMenuAction.ShareFullContent -> viewModel.onAction(MainAction.ShareFullContent(row.guid))
                    ServerMenuAction.Edit -> viewModel.onAction(MainAction.EditServer(row.guid, row.profile))
                    // Delete does not reach the view model here: it only sets deleteTarget, which
                    // opens the confirmation in MainDialogs, and RemoveServer is sent on confirm.
                    ServerMenuAction.Delete -> deleteTarget = ServerDeleteTarget(row.guid, row.remarks)
                }
            },
        )
    }

    // Drawer choices go to openDestination with this screen's context and the activity's update
    // callback.
    ModalNavigationDrawer(
        drawerContent = {
            MainDrawerContent(drawerState) { destination -> openDestination(context, destination, onCheckUpdateApp) }
        },
        drawerState = drawerState,
    ) {
        // The Scaffold sits inside the drawer, so the drawer slides over the top and bottom bars
        // as well.
        Scaffold(
            topBar = {
                AppTopBar(
                    title = stringResource(R.string.app_name),
                    onBack = {},
                    isLoading = isLoading,
                    searchActive = searchActive.value,
                    searchQuery = uiState.searchQuery,
                    onSearchQueryChange = { viewModel.onAction(MainAction.Search(it)) },
                    onCloseSearch = {
                        viewModel.onAction(MainAction.Search(""))
                        searchActive.value = false
                    },
                    // While searching, the top bar's own back button closes the search.
                    navigationIcon = if (searchActive.value) null else {
                        {
                            // Opening the drawer is a suspending animation, so it runs in the
                            // composition's coroutine scope instead of inside the click handler.
                            IconButton({ scope.launch { drawerState.open() } }) {
                                // The menu icon appears only while search is closed; opening
                                // search swaps it for the top bar's own back button.
                                Icon(painterResource(R.drawable.ic_menu_24dp), stringResource(R.string.main_open_drawer))
                            }
                        }
                    },
                    actions = {
                        IconButton({ searchActive.value = true }) {
                            // The search button only turns search mode on; the query itself
                            // reaches the view model through onSearchQueryChange.
                            Icon(painterResource(R.drawable.ic_search_24dp), stringResource(R.string.acc_search))
                        }
                        ImportMenu { viewModel.onAction(it.action) }
                        MoreMenu { action ->
                            when (action) {
                                // The three delete entries only raise their confirmation flags;
                                // the remove action is sent from MainDialogs once the user
                                // confirms.
                                MainMoreMenuAction.DeleteAll -> showRemoveAll.value = true
                                MainMoreMenuAction.DeleteDuplicate -> showRemoveDuplicate.value = true
                                MainMoreMenuAction.DeleteInvalid -> showRemoveInvalid.value = true
                                // Routed through the activity's callback with false, so a normal
                                // update goes through the same path as the direct retry.
                                MainMoreMenuAction.UpdateSubscriptions -> onSubscriptionUpdate(false)
                                else -> action.action?.let(viewModel::onAction)
                            }
                        }
                    },
                )
            },
            bottomBar = {
                MainBottomBar(viewModel.formatStatus(uiState.status), uiState.isRunning, uiState.isTesting, viewModel::onAction)
            },
        ) { padding ->
            Column(Modifier.padding(padding)) {
                // indexOfFirst gives -1 when the selected id is not among the groups, for example
                // while the group list is still empty; with groups [A, B] and B selected it gives
                // 1.
                val selectedIndex = uiState.groups.indexOfFirst { it.id == uiState.selectedGroupId }
                // The tab row is hidden when there is only one group, or when the index is -1 and
                // there is no valid tab to select.
                if (uiState.groups.size > 1 && selectedIndex >= 0) {
                    PrimaryScrollableTabRow(selectedIndex) {
                        uiState.groups.forEach { group ->
                            Tab(
                                selected = group.id == uiState.selectedGroupId,
                                onClick = { viewModel.onAction(MainAction.SelectGroup(group.id)) },
                                text = { Text(group.remarks) },
                            )
                        }
                    }
                }
                // The Scaffold padding is already applied by the Column, so the list gets no extra
                // content padding.
                MainServerPage(
                    rows = groupState.rows,
                    selectedGuid = uiState.selectedServer,
                    doubleColumn = uiState.doubleColumnDisplay,
                    state = listState,
                    actions = rowActions,
                    contentPadding = PaddingValues(),
                )
            }
        }
    }

    // Each remove confirmation closes its own dialog through confirm before sending its action; a
    // single delete clears deleteTarget first, then sends RemoveServer with the guid of the
    // target.
    MainDialogs(
        showRemoveAll = showRemoveAll.value,
        onDismissRemoveAll = { showRemoveAll.value = false },
        onConfirmRemoveAll = confirm(showRemoveAll) { viewModel.onAction(MainAction.RemoveAllServers) },
        showRemoveDuplicate = showRemoveDuplicate.value,
        onDismissRemoveDuplicate = { showRemoveDuplicate.value = false },
        onConfirmRemoveDuplicate = confirm(showRemoveDuplicate) { viewModel.onAction(MainAction.RemoveDuplicateServers) },
        showRemoveInvalid = showRemoveInvalid.value,
        onDismissRemoveInvalid = { showRemoveInvalid.value = false },
        onConfirmRemoveInvalid = confirm(showRemoveInvalid) { viewModel.onAction(MainAction.RemoveInvalidServers) },
        deleteTarget = deleteTarget,
        onDismissDelete = { deleteTarget = null },
        onConfirmDelete = {
            deleteTarget = null
            viewModel.onAction(MainAction.RemoveServer(it.guid))
        },
    )
    // Shown whenever directRetrySubIds is non-empty, whatever other dialog is open.
    DirectRetryDialog(uiState, viewModel, onSubscriptionUpdate)
    // Closing the QR dialog is sent to the view model as DismissQRCodeDialog; this screen keeps no
    // flag of its own for it.
    QRCodeDialog(qrCode) { viewModel.onAction(MainAction.DismissQRCodeDialog) }
}

// Closes the confirmation, then acts.
private fun confirm(shown: MutableState<Boolean>, action: () -> Unit): () -> Unit = {
    shown.value = false
    action()
}

/**
 * Each destination maps to one activity class; CheckUpdate is the exception and is handed to the
 * callback with false.
 */
fun openDestination(context: Context, destination: MainDestination, onCheckUpdateApp: (Boolean) -> Unit) {
    val activity = when (destination) {
        MainDestination.Subscriptions -> SubSettingActivity::class.java
        MainDestination.PerAppProxy -> PerAppProxyActivity::class.java
        MainDestination.Settings -> SettingsActivity::class.java
        MainDestination.Logcat -> LogcatActivity::class.java
        MainDestination.About -> AboutActivity::class.java
        // return leaves openDestination at once, so no activity is started for CheckUpdate.
        MainDestination.CheckUpdate -> return onCheckUpdateApp(false)
    }
    context.startActivity(Intent(context, activity))
}

/**
 * expanded is held per menu, so opening the import menu does not affect the more menu.
 */
@Composable
private fun ImportMenu(onSelect: (ImportMenuAction) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    // The Box anchors the dropdown to the icon button's position.
    Box {
        IconButton({ expanded = true }) {
            Icon(painterResource(R.drawable.ic_add_24dp), stringResource(R.string.menu_item_add_config))
        }
        DropdownMenu(expanded, { expanded = false }) {
            // Every ImportMenuAction entry is listed in declaration order; the menu closes before
            // the choice is passed on.
            ImportMenuAction.entries.forEach { item ->
                DropdownMenuItem(text = { Text(stringResource(item.labelRes)) }, onClick = {
                    expanded = false
                    onSelect(item)
                })
            }
        }
    }
}

@Composable
private fun MoreMenu(onSelect: (MainMoreMenuAction) -> Unit) {
    // The menu's open state is local and not saved, so it closes on activity recreation.
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton({ expanded = true }) {
            Icon(painterResource(R.drawable.ic_more_vert_24dp), stringResource(R.string.acc_more))
        }
        // The remaining entries keep their declaration order; each closes the menu before
        // onSelect.
        DropdownMenu(expanded, { expanded = false }) {
            // "Update with options" has no phone form: the direct retry is offered after a failure.
            MainMoreMenuAction.entries.filter { it != MainMoreMenuAction.UpdateSubscriptionsMore }.forEach { item ->
                DropdownMenuItem(text = { Text(stringResource(item.labelRes)) }, onClick = {
                    expanded = false
                    onSelect(item)
                })
            }
        }
    }
}

/**
 * Starts the main view model and acts on its events, for the phone and the TV main screens: the
 * scanner's text and a picked file's content come back as an import.
 */
@Composable
fun MainViewModelEvents(viewModel: MainViewModel) {
    val context = LocalContext.current
    // A result with no data or no SCAN_RESULT extra is dropped; scanned text is imported as a
    // batch config.
    val scanner = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("SCAN_RESULT")?.let { viewModel.onAction(MainAction.ImportBatchConfig(it)) }
    }
    // GetContent hands back null when the user cancels, and openInputStream may give null; in both
    // cases nothing is imported.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val text = uri?.let { context.contentResolver.openInputStream(it)?.use { input -> input.reader().readText() } }
        if (text != null) viewModel.onAction(MainAction.ImportBatchConfig(text))
    }
    // Keyed on the view model, so Initialize is sent and collection starts each time this effect
    // enters composition with a new view model instance.
    LaunchedEffect(viewModel) {
        // Initialize is sent before collection starts, since collect suspends for the rest of the
        // effect's life.
        viewModel.onAction(MainAction.Initialize)
        viewModel.viewModelEvent.collect { event ->
            when (event) {
                MainViewModelEvent.OpenScanner -> scanner.launch(Intent(context, ScannerActivity::class.java))
                MainViewModelEvent.OpenFilePicker -> filePicker.launch("*/*")
                is MainViewModelEvent.OpenServerEditor -> viewModel.uiState.value.let { state ->
                    // Only the server the running service uses is read-only in its editor.
                    val inUse = state.isRunning && event.guid != null && event.guid == state.selectedServer
                    // A null guid becomes an empty string and is never in use; for example, with
                    // the service running, selected server "a" and event guid "a", the editor
                    // opens read-only.
                    context.startActivity(serverEditorIntent(context, event.configType, event.guid.orEmpty(), inUse, event.subscriptionId))
                }
                // If the context is not an Activity, Exit does nothing.
                MainViewModelEvent.Exit -> (context as? Activity)?.finish()
            }
        }
    }
}

/** After a subscription update failed over the proxy: offers to fetch the same subscriptions directly. */
@Composable
fun DirectRetryDialog(uiState: MainUiState, viewModel: MainViewModel, onSubscriptionUpdate: (Boolean) -> Unit) {
    // Confirming calls the update callback with true but does not clear the list itself; the
    // dialog stays until uiState's directRetrySubIds is empty.
    if (uiState.directRetrySubIds.isNotEmpty()) {
        ConfirmDialog(
            title = stringResource(R.string.title_update_subscription),
            message = stringResource(R.string.main_direct_retry_message),
            confirmText = stringResource(R.string.main_direct_retry_confirm),
            dismissText = stringResource(R.string.action_cancel),
            onConfirm = { onSubscriptionUpdate(true) },
            onDismiss = { viewModel.onAction(MainAction.DismissDirectRetry) },
        )
    }
}
