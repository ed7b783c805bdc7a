/*
 * Lists the routing rule-set import and export actions, each paired with the string resource shown
 * as its menu label.
 */
package com.belvetec.ang.ui.mobile;

import io.github.acidefluorhydrique.v2rayng.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoutingMenuAction {
    ImportPredefined(R.string.routing_settings_import_predefined_rulesets),
    ImportClipboard(R.string.routing_settings_import_rulesets_from_clipboard),
    ImportQRCode(R.string.routing_settings_import_rulesets_from_qrcode),
    ExportClipboard(R.string.routing_settings_export_rulesets_to_clipboard);

    /**
     * Built once at enum initialisation. getEntries returns the constants in declaration order,
     * from ImportPredefined to ExportClipboard.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int labelRes;

    RoutingMenuAction(int labelRes) {
        this.labelRes = labelRes;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
