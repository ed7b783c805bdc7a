/*
 * Keeps a map from string ids to FocusRequesters that is shared by every caller of target on the
 * same instance. target runs during composition and remembers one FocusRequester per call site. It
 * ties a DisposableEffect to the id and the requester. It returns a Modifier that attaches the
 * requester and reports focus changes through a remembered callback. The id is the composer's
 * composite key hash turned into a string, so each call position gets its own id.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.Stack;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusTraversalKt;

import coil3.compose.internal.UtilsKt$$ExternalSyntheticLambda0;

import com.google.gson.ToNumberPolicy$EnumUnboxingLocalUtility;
import com.belvetec.ang.helper.PermissionHelper$$ExternalSyntheticLambda1;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

public final class EditorFocus {

    public final PermissionHelper$$ExternalSyntheticLambda1 onFocused;
    /**
     * Insertion-ordered. EditorFocusDisposable kind 0 removes an entry only when both the id and
     * the requester still match.
     */
    public final LinkedHashMap targets;

    public EditorFocus(PermissionHelper$$ExternalSyntheticLambda1 onFocused) {
        this.onFocused = onFocused;
        this.targets = new LinkedHashMap();
    }

    // Registers a focus target keyed by the composition's key hash while it is in composition
    public final Modifier target(GapComposer composer) {
        // The three rememberedValue reads happen in a fixed order, and each consumes the next
        // remembered slot. Reordering them, or skipping one on some compositions, would hand
        // values to the wrong slot.
        Object remembered = composer.rememberedValue();
        NeverEqualPolicy empty = Composer$Companion.Empty;
        FocusRequester requester = (FocusRequester) (remembered == empty
                ? ToNumberPolicy$EnumUnboxingLocalUtility.m(composer)
                : remembered);
        String id = String.valueOf(composer.compositeKeyHashCode);
        // The effect callback is rebuilt only when this object, the id or the requester changes,
        // or on first composition while the slot still holds Composer.Empty. Otherwise the stored
        // callback is reused.
        boolean changed = composer.changedInstance(this) | composer.changed(id) | composer.changed(requester);
        Object callback = composer.rememberedValue();
        if (changed || callback == empty) {
            callback = new PermissionHelper$$ExternalSyntheticLambda1(this, id, requester, (byte) 3);
            composer.updateRememberedValue(callback);
        }
        // Keyed on the id and the requester, so the effect is disposed and run again whenever
        // either one changes.
        Stack.DisposableEffect(id, requester, (Function1) callback, composer);
        Modifier modifier = FocusTraversalKt.focusRequester(Modifier$Companion.$$INSTANCE, requester);
        // The focus-change callback depends only on this object and the id, so it is not rebuilt
        // when only the requester changes.
        boolean changedTarget = composer.changedInstance(this) | composer.changed(id);
        Object focusChanged = composer.rememberedValue();
        if (changedTarget || focusChanged == empty) {
            focusChanged = new UtilsKt$$ExternalSyntheticLambda0(this, id, (byte) 15);
            composer.updateRememberedValue(focusChanged);
        }
        return FocusTraversalKt.onFocusChanged(modifier, (Function1) focusChanged);
    }
}
