/*
 * Rebuilds the main screen's group tabs from the stored subscriptions and drops per-group state
 * for groups that no longer exist. It publishes the tab list and selection, loads the selected
 * group first, then preloads the rest in a background job. initialPageReady is completed on every
 * exit path, so code waiting on it never hangs.
 *
 * The same view model serves the phone and TV main screens: one server list per group, the
 * service state and delay tests, and the handler of every MainAction.
 */
package com.belvetec.ang.vm

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.dto.GroupMapItem
import com.belvetec.ang.dto.LocateTarget
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionCache
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.handler.AngConfigManager
import com.belvetec.ang.handler.AppNotificationType
import com.belvetec.ang.handler.FetchRoutePolicy
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.handler.dispatchMessage
import com.belvetec.ang.ui.mobile.main.MainAction
import com.belvetec.ang.ui.mobile.main.MainServiceEvent
import com.belvetec.ang.ui.mobile.main.MainStatus
import com.belvetec.ang.ui.mobile.main.MainTestRequests
import com.belvetec.ang.ui.mobile.main.MainUiState
import com.belvetec.ang.ui.mobile.main.component.ServerGroupUiState
import com.belvetec.ang.ui.mobile.main.component.ServerRowUiModel
import com.belvetec.ang.util.LogUtil
import com.belvetec.ang.util.Utils
import io.github.acidefluorhydrique.v2rayng.R
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class MainViewModel(application: Application, private val savedStateHandle: SavedStateHandle) : BaseViewModel(application) {
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    // One tab at a time, so preloading never competes with the selected tab's load.
    internal val preloadDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    internal val _uiState = MutableStateFlow(
        MainUiState(
            isRunning = CoreServiceManager.isRunning(),
            status = if (CoreServiceManager.isRunning()) MainStatus.Connected else MainStatus.Disconnected,
            doubleColumnDisplay = MmkvManager.decodeSettingsBool(PREF_DOUBLE_COLUMN_DISPLAY),
        )
    )
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    // All rows of each loaded group, before the search filter.
    internal val cacheMutex = Mutex()
    internal val groupDataCache = mutableMapOf<String, List<ServerRowUiModel>>()
    // Values: MutableStateFlow<ServerGroupUiState>, StateFlow<List<ServerRowUiModel>> and Mutex,
    // made by MainViewModelStateLambda / MainViewModelStateInLambda.
    internal val groupUiFlows = ConcurrentHashMap<String, Any>()
    internal val groupServerFlows = ConcurrentHashMap<String, Any>()
    internal val groupLoadMutexes = ConcurrentHashMap<String, Any>()
    internal val initialPageReady = CompletableDeferred<Unit>()
    internal var preloadJob: Job? = null

    private val _qrCode = MutableStateFlow<Bitmap?>(null)
    /** The QR code of a shared server while its dialog is shown. */
    val qrCode: StateFlow<Bitmap?> = _qrCode.asStateFlow()
    private var qrCodeJob: Job? = null

    // The bulk delay test whose results are awaited; events of any other request are ignored.
    internal var activeBulkTest: MainTestRequests.Bulk? = null
    internal val pendingTestResults = mutableMapOf<String, Long>()
    internal var testResultFlushJob: Job? = null

    init {
        viewModelScope.launch { setupGroupTab(false) }
        viewModelScope.launch { SettingsChangeManager.setupGroupTab.collect { setupGroupTab(true) } }
        viewModelScope.launch {
            SettingsChangeManager.settingChanged.collect { key ->
                if (key == PREF_DOUBLE_COLUMN_DISPLAY) {
                    _uiState.update { it.copy(doubleColumnDisplay = MmkvManager.decodeSettingsBool(PREF_DOUBLE_COLUMN_DISPLAY)) }
                }
            }
        }
        viewModelScope.launch { CoreServiceManager.events.collect { onServiceEvent(it) } }
    }

    /** The rows of one group tab (all of them and the filtered ones). */
    fun groupState(groupId: String): StateFlow<ServerGroupUiState> = mutableServerGroupState(groupId)

    /** All servers of one group, shared while collected. */
    fun groupServers(groupId: String): StateFlow<List<ServerRowUiModel>> =
        groupServerFlows.computeIfAbsent(groupId, MainViewModelStateInLambda(this, groupId)) as StateFlow<List<ServerRowUiModel>>

    internal fun mutableServerGroupState(groupId: String): MutableStateFlow<ServerGroupUiState> =
        groupUiFlows.computeIfAbsent(groupId, MainViewModelStateLambda(1)) as MutableStateFlow<ServerGroupUiState>

    private suspend fun setupGroupTab(forceRefresh: Boolean) {
        try {
            // Clear the group data cache when a refresh is forced.
            if (forceRefresh) {
                // Clearing under cacheMutex keeps this from racing with loaders that read or fill
                // the cache.
                cacheMutex.withLock { groupDataCache.clear() }
            }

            // Build the group tab list from the subscriptions.
            val groups = getSubscriptions().map {
                GroupMapItem(it.guid, it.subscription.remarks)
            }

            val targetGroupId = resolveSelectedGroup(groups)

            // Drop per-group flows/mutexes for groups that no longer exist.
            val liveIds = groups.map { it.id }.toSet()
            // retainAll on the key views removes entries whose group id is gone, such as a deleted
            // subscription.
            groupUiFlows.keys.retainAll(liveIds)
            groupServerFlows.keys.retainAll(liveIds)
            groupLoadMutexes.keys.retainAll(liveIds)

            // Publish the group list, the selected group and the selected server.
            _uiState.update { it.copy(groups, targetGroupId, MmkvManager.getSelectServer()) }

            // Create the server flow for every group.
            groups.forEach { mutableServerGroupState(it.id) }

            // With no groups there is nothing to load; the finally block still completes
            // initialPageReady.
            if (groups.isEmpty()) {
                cacheMutex.withLock { groupDataCache.clear() }
                return
            }

            // Load the selected group first, then preload the others.
            val selectedItem = loadGroup(targetGroupId, forceRefresh)
            updateGroupUi(targetGroupId, selectedItem)
            if (!initialPageReady.isCompleted) {
                initialPageReady.complete(Unit)
            }

            // Preload the remaining groups in the background, in the order given by radialPreloadOrder.
            val selectedIndex = groups.indexOfFirst { it.id == targetGroupId }.coerceAtLeast(0)
            val order = radialPreloadOrder(selectedIndex, groups)
            preloadJob = viewModelScope.launch(preloadDispatcher) {
                preloadTabs(order, forceRefresh)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not logged as an error and still stops the
            // coroutine.
            throw e
        } catch (e: Exception) {
            LogUtil.log(Log.ERROR, "io.github.example.v2rayng", "Failed to set up group tabs", e)
        } finally {
            // This runs after success, error and cancellation alike.
            if (!initialPageReady.isCompleted) {
                initialPageReady.complete(Unit)
            }
        }
    }

    // Local servers (group "") get their own tab when there are any, or when nothing else exists.
    internal fun getSubscriptions(): List<SubscriptionCache> {
        val subscriptions = MmkvManager.decodeSubscriptions()
        val local = SubscriptionCache("", SubscriptionItem(remarks = getString(R.string.group_local_servers)))
        val groups = if (subscriptions.isEmpty() || MmkvManager.decodeServerList("").isNotEmpty()) listOf(local) + subscriptions else subscriptions
        val all = SubscriptionCache(GROUP_ALL_ID, SubscriptionItem(remarks = getString(R.string.group_all_servers)))
        return if (MmkvManager.decodeSettingsBool(PREF_GROUP_ALL_DISPLAY)) listOf(all) + groups else groups
    }

    // The all-servers group lists every group's servers in their stored order.
    private fun groupGuids(groupId: String): List<String> =
        if (groupId == GROUP_ALL_ID) MmkvManager.decodeServerList() else MmkvManager.decodeServerList(groupId)

    // Servers added on the all-servers tab go to the local group.
    private fun addGroupId(): String = _uiState.value.selectedGroupId.takeIf { it != GROUP_ALL_ID }.orEmpty()

    internal fun resolveSelectedGroup(groups: List<GroupMapItem>): String {
        val ids = groups.map { it.id }
        val current = _uiState.value.selectedGroupId.takeIf { it in ids && _uiState.value.groups.isNotEmpty() }
        return current ?: savedStateHandle.get<String>(KEY_SELECTED_GROUP)?.takeIf { it in ids } ?: ids.firstOrNull().orEmpty()
    }

    /** Indices nearest to the selected tab first: +1, -1, +2, -2, ... */
    internal fun radialPreloadOrder(selectedIndex: Int, groups: List<GroupMapItem>): List<String> =
        (1 until groups.size).flatMap { listOf(selectedIndex + it, selectedIndex - it) }
            .filter { it in groups.indices }
            .map { groups[it].id }

    internal suspend fun preloadTabs(order: List<String>, forceRefresh: Boolean) {
        order.forEach { groupId -> updateGroupUi(groupId, loadGroup(groupId, forceRefresh)) }
    }

    /** The group's rows from the cache, or read from storage when absent or forced. */
    internal suspend fun loadGroup(groupId: String, forceRefresh: Boolean): List<ServerRowUiModel> {
        val mutex = groupLoadMutexes.computeIfAbsent(groupId, MainViewModelStateLambda(0)) as Mutex
        return mutex.withLock {
            if (!forceRefresh) cacheMutex.withLock { groupDataCache[groupId] }?.let { return@withLock it }
            val rows = withContext(ioDispatcher) { buildRows(groupId) }
            cacheMutex.withLock { groupDataCache[groupId] = rows }
            rows
        }
    }

    private fun buildRows(groupId: String): List<ServerRowUiModel> {
        val badge = MmkvManager.decodeSubscription(groupId)?.remarks?.take(1).orEmpty()
        return groupGuids(groupId).mapNotNull { guid ->
            MmkvManager.decodeServerConfig(guid)?.let { profile ->
                ServerRowUiModel(
                    guid = guid,
                    profile = profile,
                    remarks = profile.remarks,
                    configType = profile.configType.name,
                    statistics = listOf(profile.server, profile.serverPort).filterNot { it.isNullOrEmpty() }.joinToString(":"),
                    subscriptionBadge = badge,
                    testDelayMillis = MmkvManager.decodeServerTestDelayMillis(guid) ?: 0L,
                )
            }
        }
    }

    internal fun updateGroupUi(groupId: String, rows: List<ServerRowUiModel>) {
        val query = _uiState.value.searchQuery.trim()
        val shown = if (query.isEmpty()) rows else rows.filter {
            it.remarks.contains(query, ignoreCase = true) || it.statistics.contains(query, ignoreCase = true)
        }
        mutableServerGroupState(groupId).value = ServerGroupUiState(rows, shown)
    }

    private suspend fun reloadGroup(groupId: String) {
        updateGroupUi(groupId, loadGroup(groupId, true))
    }

    private suspend fun reloadSelectedGroup() = reloadGroup(_uiState.value.selectedGroupId)

    private fun selectedGroupGuids(): List<String> = groupGuids(_uiState.value.selectedGroupId)

    fun onAction(action: MainAction) {
        when (action) {
            MainAction.Initialize -> viewModelScope.launch { runBackgroundInitialize() }
            is MainAction.SelectGroup -> {
                savedStateHandle[KEY_SELECTED_GROUP] = action.groupId
                _uiState.update { it.copy(selectedGroupId = action.groupId) }
                viewModelScope.launch { updateGroupUi(action.groupId, loadGroup(action.groupId, false)) }
            }
            is MainAction.SelectServer -> {
                MmkvManager.setSelectServer(action.guid)
                refreshSelectedGuid()
                // The running core keeps its old server until it restarts.
                if (_uiState.value.isRunning) CoreServiceManager.restartService(app)
            }
            is MainAction.ImportBatchConfig -> importAndRefresh(action.configText)
            MainAction.ImportClipboard -> importAndRefresh(Utils.getClipboard(app))
            MainAction.ImportQRcode -> sendEvent(MainViewModelEvent.OpenScanner)
            MainAction.ImportConfigLocal -> sendEvent(MainViewModelEvent.OpenFilePicker)
            is MainAction.ImportManually -> sendEvent(
                MainViewModelEvent.OpenServerEditor(EConfigType.entries[action.type], null, addGroupId())
            )
            is MainAction.EditServer -> sendEvent(
                MainViewModelEvent.OpenServerEditor(action.profile.configType, action.guid, action.profile.subscriptionId)
            )
            is MainAction.RemoveServer -> changeServers { MmkvManager.removeServer(action.guid) }
            MainAction.RemoveAllServers -> changeServers { selectedGroupGuids().forEach { MmkvManager.removeServer(it) } }
            MainAction.RemoveDuplicateServers -> changeServers { removeDuplicateServers() }
            MainAction.RemoveInvalidServers -> changeServers {
                selectedGroupGuids().filter { (MmkvManager.decodeServerTestDelayMillis(it) ?: 0L) < 0L }.forEach { MmkvManager.removeServer(it) }
            }
            MainAction.ExportAll -> viewModelScope.launch { exportAllAsync() }
            MainAction.TestCurrentServer -> if (_uiState.value.isRunning) {
                _uiState.update { it.copy(isTesting = true, status = MainStatus.Testing) }
                CoreServiceManager.measureCurrentServer(app)
            }
            MainAction.TestAllServers, MainAction.TestRealAllServers -> testAllServers()
            MainAction.SortByTestResults -> changeServers { sortByTestResults() }
            MainAction.UpdateSubscriptions -> updateSubscriptions(null, FetchRoutePolicy.Trigger.USER)
            MainAction.RetrySubscriptionsDirect -> {
                val ids = _uiState.value.directRetrySubIds
                _uiState.update { it.copy(directRetrySubIds = emptyList()) }
                // Without a pending offer this is a direct update of every subscription.
                updateSubscriptions(ids.ifEmpty { null }, FetchRoutePolicy.Trigger.USER_CONFIRMED_DIRECT)
            }
            MainAction.DismissDirectRetry -> _uiState.update { it.copy(directRetrySubIds = emptyList()) }
            MainAction.LocateSelectedServer -> locateSelectedServer()
            is MainAction.LocateHandled -> _uiState.update { if (it.locateTarget == action.target) it.copy(locateTarget = null) else it }
            MainAction.ToggleService -> if (_uiState.value.isRunning) {
                CoreServiceManager.stopService(app)
            } else {
                CoreServiceManager.startService(app)
            }
            MainAction.RestartService -> if (_uiState.value.isRunning) CoreServiceManager.restartService(app)
            MainAction.Exit -> sendEvent(MainViewModelEvent.Exit)
            is MainAction.Search -> {
                _uiState.update { it.copy(searchQuery = action.query) }
                viewModelScope.launch {
                    cacheMutex.withLock { groupDataCache.toMap() }.forEach { (groupId, rows) -> updateGroupUi(groupId, rows) }
                }
            }
            is MainAction.ShareQRCode -> {
                qrCodeJob?.cancel()
                qrCodeJob = viewModelScope.launch {
                    _qrCode.value = withContext(Dispatchers.Default) { AngConfigManager.share2QRCode(action.guid) }
                    if (_qrCode.value == null) toastError(R.string.toast_failure)
                }
            }
            MainAction.DismissQRCodeDialog -> {
                qrCodeJob?.cancel()
                _qrCode.value = null
            }
            is MainAction.ShareClipboard -> showShareResult(AngConfigManager.share2Clipboard(app, action.guid))
            is MainAction.ShareFullContent -> showShareResult(AngConfigManager.shareFullContent2Clipboard(app, action.guid))
            is MainAction.MoveServer -> changeServers(action.groupId) { moveServer(action.groupId, action.fromGuid, action.toGuid) }
            MainAction.RefreshGroups -> viewModelScope.launch { setupGroupTab(true) }
        }
    }

    private fun sendEvent(event: MainViewModelEvent) {
        viewModelScope.launch { _viewModelEvent.send(event) }
    }

    private fun importAndRefresh(configText: String) {
        viewModelScope.launch {
            importBatchConfigInBackground(configText)
            setupGroupTab(true)
        }
    }

    /** 0 when something (configs or subscriptions) was imported into the selected group. */
    internal fun importBatchConfigInner(configText: String): Int {
        val (configs, subscriptions) = AngConfigManager.importBatchConfig(configText, addGroupId(), true)
        return if (configs + subscriptions > 0) 0 else -1
    }

    // Runs a storage change off the main thread, then shows the group again.
    private fun changeServers(groupId: String = _uiState.value.selectedGroupId, change: () -> Unit) {
        viewModelScope.launch {
            withContext(ioDispatcher) { change() }
            // With the all-servers tab a change shows on two tabs.
            if (_uiState.value.groups.any { it.id == GROUP_ALL_ID }) setupGroupTab(true) else reloadGroup(groupId)
            refreshSelectedGuid()
        }
    }

    // Profiles equal apart from name and time added are duplicates; the first one stays.
    private fun removeDuplicateServers() {
        val seen = mutableSetOf<ProfileItem>()
        selectedGroupGuids().forEach { guid ->
            val profile = MmkvManager.decodeServerConfig(guid) ?: return@forEach
            if (!seen.add(profile.copy(remarks = "", addedTime = 0L))) MmkvManager.removeServer(guid)
        }
    }

    // Stores the group's servers in [order], keeping the other groups' places in the full list.
    private fun reorderGroup(order: List<String>) {
        val inGroup = order.toSet()
        val next = order.iterator()
        MmkvManager.encodeServerList(MmkvManager.decodeServerList().map { if (it in inGroup) next.next() else it })
    }

    private fun moveServer(groupId: String, fromGuid: String, toGuid: String) {
        val guids = groupGuids(groupId).toMutableList()
        val to = guids.indexOf(toGuid)
        if (to < 0 || !guids.remove(fromGuid)) return
        guids.add(to, fromGuid)
        reorderGroup(guids)
    }

    // Fastest first; untested servers next, failed ones last.
    private fun sortByTestResults() {
        reorderGroup(selectedGroupGuids().sortedBy { guid ->
            val delay = MmkvManager.decodeServerTestDelayMillis(guid) ?: 0L
            when {
                delay > 0 -> delay
                delay == 0L -> Long.MAX_VALUE - 1
                else -> Long.MAX_VALUE
            }
        })
    }

    private fun showShareResult(result: Int) {
        if (result == 0) toastSuccess(R.string.toast_success) else toastError(R.string.toast_failure)
    }

    /** Copies the share links of the selected group's servers to the clipboard. */
    internal suspend fun exportAllAsync() {
        val guids = withContext(ioDispatcher) { selectedGroupGuids() }
        if (AngConfigManager.shareNonCustomConfigsToClipboard(app, guids) > 0) {
            toastSuccess(R.string.toast_success)
        } else {
            toastError(R.string.toast_none_data)
        }
    }

    private fun updateSubscriptions(subIds: List<String>?, trigger: FetchRoutePolicy.Trigger) {
        val onDirectRetry: ((List<String>) -> Unit)? = if (trigger == FetchRoutePolicy.Trigger.USER) {
            { ids -> _uiState.update { it.copy(directRetrySubIds = ids) } }
        } else {
            null
        }
        SubscriptionUpdateViewModel(app).update(
            MainViewModelLoadingLambda(this, 0),
            MainViewModelRefreshLambda(this, 0),
            onDirectRetry,
            trigger,
        ) { FetchRoutePolicy.updateSubscriptions(subIds, trigger) }
    }

    private fun locateSelectedServer() {
        val guid = MmkvManager.getSelectServer() ?: return
        val groupId = MmkvManager.decodeServerConfig(guid)?.subscriptionId ?: return
        if (groupId != _uiState.value.selectedGroupId) onAction(MainAction.SelectGroup(groupId))
        _uiState.update { it.copy(locateTarget = LocateTarget(groupId, guid)) }
    }

    private fun testAllServers() {
        val groupId = _uiState.value.selectedGroupId
        val guids = selectedGroupGuids()
        if (guids.isEmpty()) return
        MmkvManager.clearAllTestDelayResults(guids)
        val request = MainTestRequests.Bulk(Utils.getUuid())
        activeBulkTest = request
        testResultFlushJob?.cancel()
        pendingTestResults.clear()
        _uiState.update { it.copy(isTesting = true, status = MainStatus.TestProgress("0 / ${guids.size}")) }
        viewModelScope.launch {
            reloadGroup(groupId)
            CoreServiceManager.measureServers(request.id, guids)
        }
    }

    fun refreshSelectedGuid() {
        _uiState.update { it.copy(selectedServer = MmkvManager.getSelectServer()) }
    }

    fun formatStatus(status: MainStatus): String = when (status) {
        MainStatus.Connected -> getString(R.string.connection_connected_tv)
        MainStatus.Disconnected -> getString(R.string.connection_not_connected)
        MainStatus.Testing -> getString(R.string.connection_test_pending)
        is MainStatus.ConnectionTest -> status.result
        is MainStatus.TestProgress -> status.progress
    }

    // postStatusReset also replaces a shown test result with the plain connected/not connected.
    internal fun updateRunningState(isRunning: Boolean, postStatusReset: Boolean) {
        _uiState.update {
            val reset = postStatusReset || it.isRunning != isRunning
            it.copy(
                isRunning = isRunning,
                isTesting = if (reset) false else it.isTesting,
                status = if (reset) runningStatus(isRunning) else it.status,
            )
        }
    }

    private fun runningStatus(isRunning: Boolean): MainStatus = if (isRunning) MainStatus.Connected else MainStatus.Disconnected

    internal fun resetTestStatus() {
        _uiState.update { it.copy(isTesting = false, status = runningStatus(it.isRunning)) }
    }

    /** Stores the buffered delays of [request] and shows them; waits a moment to batch a burst. */
    internal suspend fun flushTestResults(request: MainTestRequests.Bulk) {
        delay(TEST_FLUSH_DELAY_MS)
        if (activeBulkTest != request) return
        val batch = pendingTestResults.toMap()
        pendingTestResults.clear()
        if (batch.isEmpty()) return
        batch.forEach { (guid, delayMillis) -> MmkvManager.encodeServerTestDelayMillis(guid, delayMillis) }
        cacheMutex.withLock {
            groupDataCache.replaceAll { _, rows -> rows.map { row -> batch[row.guid]?.let { row.copy(testDelayMillis = it) } ?: row } }
            groupDataCache.toMap()
        }.forEach { (groupId, rows) -> updateGroupUi(groupId, rows) }
    }

    internal suspend fun measureConfigFinish(previous: Job?, request: MainTestRequests.Bulk) {
        previous?.join()
        flushTestResults(request)
        if (activeBulkTest == request) {
            activeBulkTest = null
            resetTestStatus()
        }
    }

    private fun onServiceEvent(event: MainServiceEvent) {
        when (event) {
            MainServiceEvent.StateRunning -> updateRunningState(isRunning = true, postStatusReset = false)
            MainServiceEvent.StateNotRunning -> updateRunningState(isRunning = false, postStatusReset = false)
            MainServiceEvent.StateStartSuccess -> {
                toastSuccess(R.string.toast_services_success)
                updateRunningState(isRunning = true, postStatusReset = true)
            }
            is MainServiceEvent.StateStartFailure -> {
                if (!event.message.isNullOrBlank()) {
                    dispatchMessage(event.message, AppNotificationType.ERROR)
                } else {
                    toastError(R.string.toast_services_failure)
                }
                updateRunningState(isRunning = false, postStatusReset = true)
            }
            MainServiceEvent.StateStopSuccess -> updateRunningState(isRunning = false, postStatusReset = true)
            // A result arriving after the service stopped must not replace "not connected".
            is MainServiceEvent.MeasureDelayResult -> if (_uiState.value.isRunning) {
                _uiState.update { it.copy(isTesting = false, status = MainStatus.ConnectionTest(event.result)) }
            }
            is MainServiceEvent.MeasureConfigSuccess -> activeBulkTest?.takeIf { it.id == event.requestId }?.let { request ->
                pendingTestResults[event.result.guid] = event.result.delayMillis
                // One flush job per burst of results.
                if (testResultFlushJob?.isActive != true) {
                    testResultFlushJob = viewModelScope.launch { flushTestResults(request) }
                }
            }
            is MainServiceEvent.MeasureConfigNotify -> if (event.requestId == activeBulkTest?.id) {
                _uiState.update { it.copy(status = MainStatus.TestProgress(event.progress)) }
            }
            is MainServiceEvent.MeasureConfigFinish -> activeBulkTest?.takeIf { it.id == event.requestId }?.let { request ->
                val previous = testResultFlushJob
                testResultFlushJob = viewModelScope.launch { measureConfigFinish(previous, request) }
            }
            MainServiceEvent.MeasureDelayCancelled -> {}
            is MainServiceEvent.MeasureConfigCancelled -> activeBulkTest?.takeIf { it.id == event.requestId }?.let {
                activeBulkTest = null
                testResultFlushJob?.cancel()
                testResultFlushJob = null
                pendingTestResults.clear()
                resetTestStatus()
            }
        }
    }

    private companion object {
        const val KEY_SELECTED_GROUP = "selectedGroupId"
        const val PREF_DOUBLE_COLUMN_DISPLAY = "pref_double_column_display"
        const val PREF_GROUP_ALL_DISPLAY = "pref_group_all_display"
        const val GROUP_ALL_ID = "all"
        const val TEST_FLUSH_DELAY_MS = 300L
    }
}
