/*
 * Lists the places a backup can target, each with a string resource id for its label.
 */
package com.belvetec.ang.ui.mobile;

import io.github.acidefluorhydrique.v2rayng.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BackupLocation {
    Local(R.string.backup_location_local),
    WebDav(R.string.backup_location_webdav);

    /**
     * Created once when the enum is initialised. getEntries always returns this same instance.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int labelRes;

    BackupLocation(int labelRes) {
        this.labelRes = labelRes;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
