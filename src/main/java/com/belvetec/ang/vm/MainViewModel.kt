/*
 * Rebuilds the main screen's group tabs from the stored subscriptions and drops per-group state
 * for groups that no longer exist. It publishes the tab list and selection, loads the selected
 * group first, then preloads the rest in a background job. initialPageReady is completed on every
 * exit path, so code waiting on it never hangs.
 */
package com.belvetec.ang.vm

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.dto.GroupMapItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.util.LogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

class MainViewModel : ViewModel() {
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
}
