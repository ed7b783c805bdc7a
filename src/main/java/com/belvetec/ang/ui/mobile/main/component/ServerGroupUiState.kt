/*
 * One group tab's server list: every server of the group, and the rows shown after the search
 * filter. Manual reordering only makes sense on the unfiltered list.
 */
package com.belvetec.ang.ui.mobile.main.component

data class ServerGroupUiState(
    val servers: List<ServerRowUiModel> = emptyList(),
    val rows: List<ServerRowUiModel> = emptyList(),
) {
    fun canReorder(groupId: String, query: String): Boolean = query.isBlank() && servers.isNotEmpty()
}
