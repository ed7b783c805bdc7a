/*
 * Pairs each bulk delete choice, duplicate or invalid servers, with the string resource for its
 * confirmation message and the MainAction singleton it stands for.
 */
package com.belvetec.ang.ui.tv.main;

import com.belvetec.ang.ui.mobile.main.MainAction;

import io.github.acidefluorhydrique.v2rayng.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TvBulkDeleteTarget {
    Duplicate(R.string.confirm_delete_duplicate_profiles, MainAction.RemoveDuplicateServers.INSTANCE),
    Invalid(R.string.confirm_delete_invalid_profiles, MainAction.RemoveInvalidServers.INSTANCE);

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final MainAction action;
    private final int messageRes;

    /**
     * The message resource comes first and the action second; both are fixed for each constant and
     * read only through the getters.
     */
    TvBulkDeleteTarget(int messageRes, MainAction mainAction) {
        this.messageRes = messageRes;
        this.action = mainAction;
    }

    public final MainAction getAction() {
        return this.action;
    }

    public final int getMessageRes() {
        return this.messageRes;
    }
}
