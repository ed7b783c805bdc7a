/*
 * Entries of the main screens' "more" menu. Most send one MainAction; UpdateSubscriptionsMore has
 * none because the screen first asks how to update.
 */
package com.belvetec.ang.ui.mobile.main.component

import com.belvetec.ang.ui.mobile.main.MainAction
import io.github.acidefluorhydrique.v2rayng.R

/**
 * action is nullable; the phone screen handles the three delete entries and UpdateSubscriptions
 * itself instead of sending their action, and it leaves UpdateSubscriptionsMore out of its menu.
 */
enum class MainMoreMenuAction(val labelRes: Int, val action: MainAction?) {
    RestartService(R.string.title_service_restart, MainAction.RestartService),
    TestAllServers(R.string.menu_item_test_all, MainAction.TestAllServers),
    TestRealAllServers(R.string.menu_item_real_test_all, MainAction.TestRealAllServers),
    SortByTestResults(R.string.menu_item_sort_by_test_results, MainAction.SortByTestResults),
    LocateSelectedServer(R.string.menu_item_locate_selected, MainAction.LocateSelectedServer),
    UpdateSubscriptions(R.string.title_sub_update, MainAction.UpdateSubscriptions),
    /**
     * The only entry with no action; a screen that sends action directly sends nothing for it.
     */
    UpdateSubscriptionsMore(R.string.title_sub_update_more, null),
    ExportAll(R.string.menu_item_export_all, MainAction.ExportAll),
    /**
     * Although each delete entry carries its remove action, the phone screen shows a confirmation
     * first and sends the action only when the user confirms.
     */
    DeleteDuplicate(R.string.menu_item_delete_duplicate, MainAction.RemoveDuplicateServers),
    DeleteInvalid(R.string.menu_item_delete_invalid, MainAction.RemoveInvalidServers),
    DeleteAll(R.string.menu_item_delete_all, MainAction.RemoveAllServers),
}
