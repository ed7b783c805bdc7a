/*
 * Entries of the main screens' "add config" menu, each with its label and the action it sends.
 */
package com.belvetec.ang.ui.mobile.main.component

import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.ui.mobile.main.MainAction
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Entries appear in the menu in declaration order; each carries a string resource for its label
 * and a fixed action that the screen sends unchanged.
 */
enum class ImportMenuAction(val labelRes: Int, val action: MainAction) {
    ImportQRcode(R.string.menu_item_import_config_qrcode, MainAction.ImportQRcode),
    ImportClipboard(R.string.menu_item_import_config_clipboard, MainAction.ImportClipboard),
    ImportLocal(R.string.menu_item_import_config_local, MainAction.ImportConfigLocal),
    /**
     * The manual entries pass the EConfigType ordinal as an Int, so reordering EConfigType's
     * entries changes the numbers these actions carry.
     */
    ManualMasque(R.string.menu_item_import_config_manually_masque, MainAction.ImportManually(EConfigType.MASQUE.ordinal)),
    ManualCustom(R.string.menu_item_import_config_manually_custom, MainAction.ImportManually(EConfigType.CUSTOM.ordinal)),
    ManualPolicyGroup(R.string.menu_item_import_config_manually_policy_group, MainAction.ImportManually(EConfigType.POLICYGROUP.ordinal)),
    ManualProxyChain(R.string.menu_item_import_config_manually_proxy_chain, MainAction.ImportManually(EConfigType.PROXYCHAIN.ordinal)),
}
