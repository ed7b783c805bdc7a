/*
 * Two Runnable bodies, chosen by classId. Variant 0 binds the back camera: it waits for the
 * ProcessCameraProvider future, unbinds earlier use cases, and binds the preview and
 * image-analysis use cases to the lifecycle owner. It then records the provider and camera in the
 * two ObjectRef holders' element fields and reports the camera control and info through
 * onCameraReady. Variant 1 passes one analysis frame with fresh image info to an
 * ImageAnalysis.Analyzer and completes a CallbackToFutureAdapter completer with the outcome.
 */
package com.belvetec.ang.ui.mobile;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import androidx.camera.core.AutoValue_ImmutableImageInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageAnalysisAbstractAnalyzer;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.SettableImageProxy;
import androidx.camera.core.impl.AdapterCameraControl;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.futures.ChainingListenableFuture;
import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.startup.StartupException;

import com.belvetec.ang.util.LogUtil;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class ScannerCameraRunnable implements Runnable {
    /**
     * 0 for camera binding, 1 for frame analysis. Each Object field is cast per variant, as the
     * matching constructor assigned it.
     */
    public final byte classId;
    public final Object providerHolderOrAnalyzer;
    public final Object futureOrMatrix;
    public final Object cameraHolderOrProxy;
    public final Object ownerOrProxy1;
    public final Object previewOrRect;
    public final Object analysisOrAnalyzer1;
    public final Object functionOrCompleter;

    public ScannerCameraRunnable(Ref.ObjectRef providerHolder, ChainingListenableFuture providerFuture,
            Ref.ObjectRef cameraHolder, LifecycleOwner lifecycleOwner,
            Preview preview, ImageAnalysis imageAnalysis, Function2 onCameraReady) {
        this.classId = (byte) 0;
        this.providerHolderOrAnalyzer = providerHolder;
        this.futureOrMatrix = providerFuture;
        this.cameraHolderOrProxy = cameraHolder;
        this.ownerOrProxy1 = lifecycleOwner;
        this.previewOrRect = preview;
        this.analysisOrAnalyzer1 = imageAnalysis;
        this.functionOrCompleter = onCameraReady;
    }

    public ScannerCameraRunnable(ImageAnalysisAbstractAnalyzer abstractAnalyzer,
            ImageProxy imageProxy, Matrix matrix, ImageProxy outputImageProxy,
            Rect rect, ImageAnalysis.Analyzer analyzer,
            CallbackToFutureAdapter.Completer completer) {
        this.classId = (byte) 1;
        this.providerHolderOrAnalyzer = abstractAnalyzer;
        this.cameraHolderOrProxy = imageProxy;
        this.futureOrMatrix = matrix;
        this.ownerOrProxy1 = outputImageProxy;
        this.previewOrRect = rect;
        this.analysisOrAnalyzer1 = analyzer;
        this.functionOrCompleter = completer;
    }

    @Override
    public final void run() {
        byte id = this.classId;
        switch (id) {
            case 0: {
                // Both holders hand the bound provider and camera back to the caller
                Ref.ObjectRef providerHolder = (Ref.ObjectRef) this.providerHolderOrAnalyzer;
                ChainingListenableFuture providerFuture = (ChainingListenableFuture) this.futureOrMatrix;
                Ref.ObjectRef cameraHolder = (Ref.ObjectRef) this.cameraHolderOrProxy;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.ownerOrProxy1;
                Preview preview = (Preview) this.previewOrRect;
                ImageAnalysis imageAnalysis = (ImageAnalysis) this.analysisOrAnalyzer1;
                Function2 onCameraReady = (Function2) this.functionOrCompleter;
                LifecycleCamera lifecycleCamera = null;
                try {
                    ProcessCameraProvider provider =
                            (ProcessCameraProvider) (providerHolder.element = providerFuture.get());
                    if (provider != null) {
                        // Clears earlier bindings first, so a repeated run starts with no use
                        // cases bound.
                        provider.lifecycleCameraProvider.unbindAll();
                    }
                    ProcessCameraProvider boundProvider = (ProcessCameraProvider) providerHolder.element;
                    if (boundProvider != null) {
                        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                        cameraSelector.getClass();
                        // Binds to the default back camera, whose use then follows lifecycleOwner.
                        // An exception here skips both the holder update below and onCameraReady.
                        lifecycleCamera = boundProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview,
                                imageAnalysis);
                    }
                    // Assigned even when it is null, that is when no provider was available, so
                    // the holder never keeps a camera from an earlier run once this line is
                    // reached.
                    cameraHolder.element = lifecycleCamera;
                    if (lifecycleCamera != null) {
                        AdapterCameraControl mAdapterCameraControl = lifecycleCamera.mCameraUseCaseAdapter.mCameraInternal.mAdapterCameraControl;
                        CameraInfoInternal cameraInfo = lifecycleCamera.getCameraInfo();
                        cameraInfo.getClass();
                        // Called only after a successful bind, with the adapter camera control and
                        // the camera info.
                        onCameraReady.invoke(mAdapterCameraControl, cameraInfo);
                    }
                } catch (Exception e) {
                    // Any bind failure is logged with its exception and not rethrown, and
                    // onCameraReady is not called.
                    LogUtil.INSTANCE.log(Log.ERROR, "com.example.v2rayng", "CameraX bind failed", e);
                }
                break;
            }
            default: {
                ImageAnalysisAbstractAnalyzer abstractAnalyzer = (ImageAnalysisAbstractAnalyzer) this.providerHolderOrAnalyzer;
                ImageProxy imageProxy = (ImageProxy) this.cameraHolderOrProxy;
                Matrix matrix = (Matrix) this.futureOrMatrix;
                ImageProxy outputImageProxy = (ImageProxy) this.ownerOrProxy1;
                Rect rect = (Rect) this.previewOrRect;
                ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) this.analysisOrAnalyzer1;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.functionOrCompleter;
                // A detached analyzer fails the future with StartupException instead of running
                // the analysis.
                if (abstractAnalyzer.mIsAttached) {
                    TagBundle tagBundle = imageProxy.getImageInfo().getTagBundle();
                    long timestamp = imageProxy.getImageInfo().getTimestamp();
                    // Rotation is reported as 0 when mOutputImageRotationEnabled is set and as
                    // mRelativeRotation otherwise. The tag bundle, timestamp and flash state are
                    // copied from the source frame.
                    int rotation = abstractAnalyzer.mOutputImageRotationEnabled ? 0 : abstractAnalyzer.mRelativeRotation;
                    int flashState = imageProxy.getImageInfo().getFlashState();
                    AutoValue_ImmutableImageInfo imageInfo = new AutoValue_ImmutableImageInfo(tagBundle,
                            timestamp, rotation, matrix, flashState);
                    // The analyzer receives outputImageProxy wrapped with the new info, not
                    // imageProxy itself, which only supplies the metadata.
                    SettableImageProxy settableImageProxy = new SettableImageProxy(outputImageProxy, null, imageInfo);
                    if (!rect.isEmpty()) {
                        Rect cropRect = new Rect(rect);
                        if (!cropRect.intersect(0, 0, settableImageProxy.mWidth, settableImageProxy.mHeight))
                            cropRect.setEmpty();
                        synchronized (settableImageProxy.mLock)
                        {
                            settableImageProxy.mCropRect = cropRect;
                        }
                    }
                    analyzer.analyze(settableImageProxy);
                    // Completes with null only after analyze returns; if analyze throws, the
                    // completer is left unset.
                    completer.set(null);
                } else {
                    completer.setException(new StartupException("ImageAnalysis is detached"));
                }
                break;
            }
        }
    }
}
