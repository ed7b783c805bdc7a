/*
 * Defines a closed set of action values, each either a payload-free data object or a data class
 * carrying the strings, number or objects its handler needs. Because the interface is sealed, a
 * when expression over it can be exhaustive, so a new case must be handled wherever such a when is
 * used.
 */
package com.belvetec.ang.ui.mobile.main

import com.belvetec.ang.dto.LocateTarget
import com.belvetec.ang.dto.entities.ProfileItem

sealed interface MainAction {
    /**
     * Data objects are singletons whose toString prints the bare name, so every use of one action
     * is the same instance.
     */
    data object Initialize : MainAction
    data class SelectGroup(val groupId: String) : MainAction
    data class SelectServer(val guid: String) : MainAction
    data class ImportBatchConfig(val configText: String) : MainAction
    data class RemoveServer(val guid: String) : MainAction
    data object RemoveAllServers : MainAction
    data object RemoveDuplicateServers : MainAction
    data object RemoveInvalidServers : MainAction
    data object ExportAll : MainAction
    data object TestCurrentServer : MainAction
    data object TestAllServers : MainAction
    data object TestRealAllServers : MainAction
    data object SortByTestResults : MainAction
    data object UpdateSubscriptions : MainAction
    data object LocateSelectedServer : MainAction
    data object RetrySubscriptionsDirect : MainAction
    data object DismissDirectRetry : MainAction
    data object ToggleService : MainAction
    data object RestartService : MainAction
    data object Exit : MainAction
    data class Search(val query: String) : MainAction
    data object ImportClipboard : MainAction
    data object ImportConfigLocal : MainAction
    data object ImportQRcode : MainAction
    data class ImportManually(val type: Int) : MainAction
    data class ShareQRCode(val guid: String) : MainAction
    data class ShareFullContent(val guid: String) : MainAction
    data class ShareClipboard(val guid: String) : MainAction
    data class EditServer(val guid: String, val profile: ProfileItem) : MainAction
    data object DismissQRCodeDialog : MainAction
    /**
     * As a data class, two instances with the same three strings are equal, even when fromGuid and
     * toGuid match.
     */
    data class MoveServer(val groupId: String, val fromGuid: String, val toGuid: String) : MainAction
    data object RefreshGroups : MainAction
    data class LocateHandled(val target: LocateTarget) : MainAction
}
