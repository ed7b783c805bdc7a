/*
 * Everything the main screens (phone and TV) draw outside the server lists: the group tabs and
 * selection, the service and test status, the search query, a pending locate request and the
 * subscriptions waiting for the user to allow a direct retry. The first three fields stay first:
 * the group-tab setup copies them positionally.
 */
package com.belvetec.ang.ui.mobile.main

import com.belvetec.ang.dto.GroupMapItem
import com.belvetec.ang.dto.LocateTarget

data class MainUiState(
    val groups: List<GroupMapItem> = emptyList(),
    val selectedGroupId: String = "",
    val selectedServer: String? = null,
    val isRunning: Boolean = false,
    val isTesting: Boolean = false,
    val status: MainStatus = MainStatus.Disconnected,
    val searchQuery: String = "",
    val doubleColumnDisplay: Boolean = false,
    val locateTarget: LocateTarget? = null,
    // Non-empty while the direct-retry offer is shown.
    val directRetrySubIds: List<String> = emptyList(),
)
