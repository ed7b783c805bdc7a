/*
 * Holds three state-changing click handlers, chosen by classId, over two shared MutableStates. Id
 * 0 flips a torch flag and pushes it to the camera control. Id 1 and every id above 2 set the
 * first state to false and the second to true. Id 2 grows two parallel lists.
 */
package com.belvetec.ang.ui.mobile;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ScannerToggleStateLambda implements Function0 {
    public final byte classId;
    public final MutableState firstState;
    public final MutableState secondState;

    public ScannerToggleStateLambda(MutableState firstState,
            MutableState secondState, byte id) {
        this.classId = id;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The new value is written first and then read back, so enableTorch receives the
                // flipped value: a true flag becomes false and the torch is turned off.
                this.firstState.setValue(!(Boolean) this.firstState.getValue());
                CameraControlInternal cameraControlInternal = (CameraControlInternal) this.secondState.getValue();
                if (cameraControlInternal != null) {
                    cameraControlInternal.enableTorch((Boolean) this.firstState.getValue());
                }
                break;
            case 1:
                this.firstState.setValue(Boolean.FALSE);
                this.secondState.setValue(Boolean.TRUE);
                break;
            case 2:
                // plus returns a new list, so each state gets a fresh value. Appending a blank
                // entry and a random UUID together keeps parallel lists in step: sizes 2 and 2
                // become 3 and 3.
                this.firstState.setValue(CollectionsKt.plus((List) this.firstState.getValue(), ""));
                this.secondState.setValue(
                        CollectionsKt.plus((List) this.secondState.getValue(), UUID.randomUUID().toString()));
                break;
            default:
                this.firstState.setValue(Boolean.FALSE);
                this.secondState.setValue(Boolean.TRUE);
                break;
        }
        return Unit.INSTANCE;
    }
}
