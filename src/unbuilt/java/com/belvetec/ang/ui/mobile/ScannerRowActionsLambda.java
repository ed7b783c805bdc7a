/*
 * Composes the scanner top bar's action icons inside a RowScope: a first button whose click
 * handler is a remembered ScannerTorchToggleLambda, an optional torch switch, and an
 * import button with a shared image icon. The captured MutableStates are shared with the torch and
 * toggle lambdas, which write torchEnabled and call the camera control held in cameraControl.
 * Remember slots are read and written by position, so these calls must run in the same order on
 * every composition.
 */
package com.belvetec.ang.ui.mobile;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TabKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;

import com.belvetec.ang.ui.tv.main.TvProfileGroupKt$$ExternalSyntheticLambda1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ScannerRowActionsLambda implements Function3 {
    public final MutableState cameraControl;
    public final Function0 onCodeClick;
    public final boolean flashAvailable;
    public final MutableState multiSelectEnabled;
    public final Function0 onGalleryClick;
    public final MutableState torchEnabled;
    public final Function0 onImportClick;

    public ScannerRowActionsLambda(boolean flashAvailable, MutableState torchEnabled,
            Function0 onGalleryClick, Function0 onCodeClick, Function0 onImportClick,
            MutableState cameraControl, MutableState multiSelectEnabled) {
        this.flashAvailable = flashAvailable;
        this.torchEnabled = torchEnabled;
        this.onGalleryClick = onGalleryClick;
        this.onCodeClick = onCodeClick;
        this.onImportClick = onImportClick;
        this.cameraControl = cameraControl;
        this.multiSelectEnabled = multiSelectEnabled;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        RowScope rowScope = (RowScope) scopeArg;
        GapComposer composer = (GapComposer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // Fails fast with NullPointerException when the scope is null.
        rowScope.getClass();
        // The mask is tested on bits 0 and 4 and compared with 16 (bit 4 set, bit 0 clear). When
        // shouldExecute returns false, skipToGroupEnd keeps the buttons already composed.
        if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
            // The four changed checks are joined with the non-short-circuit |, so every call still
            // runs and uses its slot even after an earlier one has reported a change.
            boolean changed = composer.changed(this.flashAvailable);
            MutableState torchState = this.torchEnabled;
            boolean changedTorch = changed | composer.changed(torchState);
            Function0 galleryClick = this.onGalleryClick;
            boolean changedGallery = changedTorch | composer.changed(galleryClick);
            Function0 codeClick = this.onCodeClick;
            boolean anyChanged = changedGallery | composer.changed(codeClick);
            MutableState controlState = this.cameraControl;
            Object rememberedValue = composer.rememberedValue();
            // A new TorchToggleLambda is built only when one of the four checked inputs changed,
            // or when the slot still holds Empty on first composition. Otherwise the stored
            // instance is reused, so IconButton gets the same click handler across recompositions.
            Object onClick = anyChanged || rememberedValue == Composer.Companion.Empty ?
                    new ScannerTorchToggleLambda(this.flashAvailable, galleryClick, codeClick, torchState,
                            controlState)
                    : rememberedValue;
            if (anyChanged || rememberedValue == Composer.Companion.Empty) {
                composer.updateRememberedValue(onClick);
            }
            TabKt.IconButton((Function0) onClick, null, false, null, null,
                    Expect_jvmKt.rememberComposableLambda(
                            394058753,
                            new TvProfileGroupKt$$ExternalSyntheticLambda1((byte) 1, this.flashAvailable),
                            composer),
                    composer, 1572864, 62);
            // The torch switch appears only when flashAvailable is true and the multiSelectEnabled
            // state holds true. Each branch opens a replace group with its own key, so the
            // composer can tell the two layouts apart when the condition flips.
            if (this.flashAvailable && (Boolean) this.multiSelectEnabled.getValue()) {
                composer.startReplaceGroup(-980258695);
                boolean changedToggle = composer.changed(torchState);
                Object toggleValue = composer.rememberedValue();
                // Keyed only on torchState. Variant 0 of ScannerToggleStateLambda flips
                // torchEnabled and passes the new value to the camera control.
                if (changedToggle || toggleValue == Composer.Companion.Empty) {
                    toggleValue = new ScannerToggleStateLambda(torchState, controlState, (byte) 0);
                    composer.updateRememberedValue(toggleValue);
                }
                TabKt.IconButton((Function0) toggleValue, null, false, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                                1025912668, new AboutActivityKt$$ExternalSyntheticLambda3(torchState, (byte) 2),
                                composer),
                        composer, 1572864, 62);
                composer.end(false);
            } else {
                // An empty group with its own key keeps the group structure matched when the
                // switch is hidden.
                composer.startReplaceGroup(-979422625);
                composer.end(false);
            }
            // The image icon lambda is created once and cached statically
            ComposableLambdaImpl imageIcon = AboutActivityKt.lambda$4726584;
            if (imageIcon == null) {
                // Id 5 of ScannerIconLambda draws ic_image_24dp with the select-image
                // description.
                ScannerIconLambda iconLambda = new ScannerIconLambda((byte) 5);
                imageIcon = AboutActivityKt.lambda$4726584 = new ComposableLambdaImpl(4726584, false, iconLambda);
            }
            TabKt.IconButton(this.onImportClick, null, false, null, null, imageIcon, composer, 1572864, 62);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
