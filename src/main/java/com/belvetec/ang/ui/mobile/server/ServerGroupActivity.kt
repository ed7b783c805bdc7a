/*
 * Hosts the policy-group editor: strategy, the subscription whose servers form the group, a
 * remarks filter and an optional fallback server. The subscription is stored by its guid.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.handler.MmkvManager

class ServerGroupActivity : BaseServerActivity() {

    override val serverConfigType = EConfigType.POLICYGROUP

    @Composable
    override fun ScreenContent() {
        val item = remember { getInitialConfig() }
        val subscriptions = remember { MmkvManager.decodeSubscriptions() }
        // Leaves out the group's own guid, so it cannot be picked as its own fallback.
        val servers = remember { MmkvManager.decodeServerList().filter { it != editGuid } }
        // The stored strategy becomes 0 when it is missing or not numeric. A subscription guid not
        // found in the list gives an index of -1.
        ServerGroupScreen(
            query = editGuid,
            readOnly = isRunning,
            subscriptions = ArrayList(subscriptions.map { it.subscription.remarks }),
            title = item.remarks,
            subFilter = item.policyGroupFilter.orEmpty(),
            strategyIndex = item.policyGroupType?.toIntOrNull() ?: 0,
            subscriptionIndex = subscriptions.indexOfFirst { it.guid == item.policyGroupSubscriptionId },
            useFallback = item.policyGroupUseFallback == true,
            fallbackGuid = item.policyGroupFallback.orEmpty(),
            servers = ArrayList(servers),
            onBack = ::finish,
            onSave = { remarks, type, subscriptionIndex, filter, useFallback, fallback ->
                saveProfile(
                    item.apply {
                        // On save, the edited values are written into the loaded item and stored
                        // under editGuid.
                        this.remarks = remarks
                        policyGroupType = type
                        // An index with no subscription, such as -1 when none was picked, stores
                        // null rather than failing.
                        policyGroupSubscriptionId = subscriptions.getOrNull(subscriptionIndex)?.guid
                        policyGroupFilter = filter
                        policyGroupUseFallback = useFallback
                        policyGroupFallback = fallback
                    }
                )
            },
            onDelete = ::deleteServer,
        )
    }
}
