/*
 * Entries of a server row's menu: the three ways to share it, edit and delete.
 */
package com.belvetec.ang.ui.mobile.main.component

import io.github.acidefluorhydrique.v2rayng.R

enum class ServerMenuAction(val labelRes: Int) {
    ShareQRCode(R.string.menu_item_share_qrcode),
    ShareClipboard(R.string.menu_item_share_clipboard),
    ShareFullContent(R.string.menu_item_share_full_content),
    Edit(R.string.menu_item_edit_config),
    Delete(R.string.menu_item_delete_server),
}
