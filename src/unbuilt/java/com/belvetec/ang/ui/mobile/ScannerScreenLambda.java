/*
 * Backs two composable lambdas, chosen by classId. Variant 0 draws the QR-import top bar, with
 * back navigation and an actions row built from ScannerRowActionsLambda. Variant 1
 * calls UnsignedKt.ProxyChainScreen again with the arguments it captured. Each Object field holds
 * a different type per variant, as its combined name lists, so a field must only be read under the
 * classId its constructor set. The Compose runtime drives both paths by calling invoke with a
 * GapComposer and an Integer changed mask, and invoke always returns Unit.
 */
package com.belvetec.ang.ui.mobile;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Stack;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.room.util.TableInfoKt;

import coil3.util.DrawableUtils;

import io.github.acidefluorhydrique.v2rayng.R;

import java.util.List;

import kotlin.Unit;
import kotlin.UnsignedKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScannerScreenLambda implements Function2 {
    /**
     * Set by the constructor: 1 for the ProxyChainScreen variant, 0 for the top-bar variant.
     * invoke switches on it, and any value other than 0 takes the default branch.
     */
    public final byte classId;
    public final boolean flashAvailable;
    public final Object multiSelectOrItemAction;
    public final Function0 onBack;
    public final Function0 onGalleryClick;
    public final Object onCodeClickOrTitle;
    public final Object onImportClickOrSubtitle;
    public final Object torchEnabledOrItems;
    public final Object cameraControlOrSelected;

    /**
     * Sets classId 1 and puts ProxyChainScreen's own arguments into the shared fields: the title
     * and subtitle strings, the section and selected lists, and the item action.
     */
    public ScannerScreenLambda(String title, boolean flashAvailable, String subtitle,
            List section, List selected,
            Function0 onBack, Function2 itemAction,
            Function0 onGalleryClick, int changedFlags) {
        this.classId = (byte) 1;
        this.flashAvailable = flashAvailable;
        this.onBack = onBack;
        this.onCodeClickOrTitle = title;
        this.onImportClickOrSubtitle = subtitle;
        this.torchEnabledOrItems = section;
        this.cameraControlOrSelected = selected;
        this.multiSelectOrItemAction = itemAction;
        this.onGalleryClick = onGalleryClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        byte id = this.classId;
        Unit unit = Unit.INSTANCE;
        switch (id) {
            case 0: {
                MutableState torchEnabled = (MutableState) this.torchEnabledOrItems;
                Function0 onCodeClick = (Function0) this.onCodeClickOrTitle;
                Function0 onImportClick = (Function0) this.onImportClickOrSubtitle;
                MutableState cameraControl = (MutableState) this.cameraControlOrSelected;
                MutableState multiSelectEnabled = (MutableState) this.multiSelectOrItemAction;
                GapComposer composer = (GapComposer) first;
                int intValue = ((Integer) second).intValue();
                // shouldExecute gets bit 0 of the mask and whether bits 0–1 differ from 2; for a
                // mask of 2 that is 0 and false. When it returns false, skipToGroupEnd keeps the
                // bar that was composed before.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    String title = DrawableUtils.stringResource(R.string.menu_item_import_config_qrcode, composer);
                    // Remembered under a fixed key, so recompositions reuse one lambda object. It
                    // receives the torch, camera-control and multi-select states so the action
                    // buttons can read and update them.
                    ComposableLambdaImpl actions = Expect_jvmKt.rememberComposableLambda(1704200163,
                            new ScannerRowActionsLambda(this.flashAvailable, torchEnabled,
                                    this.onGalleryClick, onCodeClick, onImportClick, cameraControl,
                                    multiSelectEnabled),
                            composer);
                    TableInfoKt.AppTopBar(title, this.onBack, false, false, null, null, null, null, null, actions,
                            composer, 805306368, 508);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                String title = (String) this.onCodeClickOrTitle;
                String subtitle = (String) this.onImportClickOrSubtitle;
                List section = (List) this.torchEnabledOrItems;
                List selected = (List) this.cameraControlOrSelected;
                Function2 itemAction = (Function2) this.multiSelectOrItemAction;
                GapComposer composer = (GapComposer) first;
                ((Number) second).intValue();
                // This branch passes a mask built from updateChangedFlags(1) rather than the
                // incoming second argument, which is read but not forwarded.
                int changedFlags = Stack.updateChangedFlags(1);
                UnsignedKt.ProxyChainScreen(title, this.flashAvailable, subtitle, section, selected, this.onBack,
                        itemAction, this.onGalleryClick, composer, changedFlags);
                return unit;
            }
        }
    }

    /**
     * Sets classId 0. The three MutableState arguments and the two extra callbacks go into the
     * Object fields that branch 0 casts back.
     */
    public ScannerScreenLambda(Function0 onBack, boolean flashAvailable, MutableState torchEnabled,
            Function0 onGalleryClick, Function0 onCodeClick, Function0 onImportClick,
            MutableState cameraControl, MutableState multiSelectEnabled) {
        this.classId = (byte) 0;
        this.onBack = onBack;
        this.flashAvailable = flashAvailable;
        this.torchEnabledOrItems = torchEnabled;
        this.onGalleryClick = onGalleryClick;
        this.onCodeClickOrTitle = onCodeClick;
        this.onImportClickOrSubtitle = onImportClick;
        this.cameraControlOrSelected = cameraControl;
        this.multiSelectOrItemAction = multiSelectEnabled;
    }
}
