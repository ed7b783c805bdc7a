/*
 * Lists the actions in the per-app proxy menu, each paired with the string resource for its label.
 * Declaration order sets both the ordinals and the order of getEntries.
 */
package com.belvetec.ang.ui.mobile;

import io.github.acidefluorhydrique.v2rayng.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PerAppMenuAction {
    SelectAll(R.string.menu_item_select_all),
    InvertSelection(R.string.menu_item_invert_selection),
    SelectProxyApps(R.string.menu_item_select_proxy_app),
    ImportSelection(R.string.menu_item_import_proxy_app),
    ExportSelection(R.string.menu_item_export_proxy_app);

    /**
     * Built once from values(). Adding a constant changes this list and every ordinal that follows
     * it.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int labelRes;

    PerAppMenuAction(int labelRes) {
        this.labelRes = labelRes;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
