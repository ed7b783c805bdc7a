/*
 * Click handler for the first scanner action button. When a flash is available, it first switches
 * the torch off, if it is on, through torchEnabled and the camera control, and then calls
 * onGalleryClick. When no flash is available, it only calls onCodeClick.
 */
package com.belvetec.ang.ui.mobile;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScannerTorchToggleLambda implements Function0 {
    public final MutableState cameraControl;
    public final boolean flashAvailable;
    public final Function0 onCodeClick;
    public final Function0 onGalleryClick;
    public final MutableState torchEnabled;

    public ScannerTorchToggleLambda(boolean flashAvailable, Function0 onGalleryClick,
            Function0 onCodeClick, MutableState torchEnabled, MutableState cameraControl) {
        this.flashAvailable = flashAvailable;
        this.onGalleryClick = onGalleryClick;
        this.onCodeClick = onCodeClick;
        this.torchEnabled = torchEnabled;
        this.cameraControl = cameraControl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.flashAvailable) {
            // The state is set to false even when cameraControl holds null; enableTorch runs only
            // once a control exists.
            if ((Boolean) this.torchEnabled.getValue()) {
                this.torchEnabled.setValue(Boolean.FALSE);
                CameraControlInternal value = (CameraControlInternal) this.cameraControl.getValue();
                if (value != null) {
                    value.enableTorch(false);
                }
            }
            // Runs after the torch has been switched off, so the callback sees torchEnabled as
            // false.
            this.onGalleryClick.invoke();
        } else {
            this.onCodeClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
