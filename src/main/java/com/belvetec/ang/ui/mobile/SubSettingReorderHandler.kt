/*
 * Applies a drag from source to target index to the view model's subscription list, then sends the
 * new guid order to encodeSubsList, calls makeSetupGroupTab and publishes a copy to _subsFlow.
 */
package com.belvetec.ang.ui.mobile

import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.vm.SubscriptionsViewModel

/**
 * Reorder handler for drag events in the subscription list.
 */
class SubSettingReorderHandler(
    private val viewModel: SubscriptionsViewModel,
) {
    suspend fun onMove(
        source: Int,
        target: Int,
    ) {
        val current = viewModel.subscriptions
        // When moveItem returns false, nothing is saved or published.
        if (!moveItem(current, source, target)) return
        val orderedIds = ArrayList<String>(current.size)
        for (item in current) orderedIds.add(item.guid)
        MmkvManager.encodeSubsList(orderedIds)
        SettingsChangeManager.makeSetupGroupTab()
        viewModel._subsFlow.value = current.toList()
    }
}
