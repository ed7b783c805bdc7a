/*
 * Adapts one MutableState to two callback roles. As an activity-result callback, it invokes the
 * Function1 held in the state with the result. As a preview surface provider, it stores each
 * SurfaceRequest in the state. An instance must serve one role only, since each role expects a
 * different type in the state.
 */
package com.belvetec.ang.ui.mobile;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class ScannerSurfaceLambda implements ActivityResultCallback, Preview.SurfaceProvider {
    public final MutableState callbackState;

    public ScannerSurfaceLambda(MutableState state) {
        this.callbackState = state;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        ((Function1) this.callbackState.getValue()).invoke(result);
    }

    @Override // androidx.camera.core.Preview.SurfaceProvider
    public final void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        // Rejects a null request with NullPointerException before anything is stored.
        surfaceRequest.getClass();
        this.callbackState.setValue(surfaceRequest);
    }
}
