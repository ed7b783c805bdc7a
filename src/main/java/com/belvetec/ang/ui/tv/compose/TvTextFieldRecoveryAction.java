/*
 * Names four outcomes for a TV text field, from doing nothing to requesting focus for the editor.
 */
package com.belvetec.ang.ui.tv.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TvTextFieldRecoveryAction {
    None,
    FinishEditing,
    MaintainEditor,
    RequestEditorFocus;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
