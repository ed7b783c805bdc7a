/*
 * The QR scanner screen: a top bar with start/stop, torch and import-from-image actions, and while
 * scanning the back camera's preview under a dimmed overlay with a clear square. Each analysed frame
 * and an imported image are read with ZXing; a found code ends the scan. Where no camera can be
 * bound, the failure is logged and the screen stays open for importing an image.
 */
package com.belvetec.ang.ui.mobile

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.camera.compose.CameraXViewfinder
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import com.belvetec.ang.util.LogUtil
import com.belvetec.ang.vm.ScannerViewModel
import com.belvetec.ang.vm.ViewModelEvent
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.github.acidefluorhydrique.v2rayng.R
import java.util.concurrent.Executors

enum class ScannerUiState { IDLE, ACTIVE }

@Composable
fun ScannerScreen(
    uiState: ScannerUiState,
    onBack: () -> Unit,
    onPickImage: () -> Unit,
    onRequestPermission: () -> Unit,
    onResetScan: () -> Unit,
    onQrcodeFound: (String) -> Unit,
) {
    val isActive = uiState == ScannerUiState.ACTIVE
    val torchEnabled = remember { mutableStateOf(false) }
    val cameraControl = remember { mutableStateOf<CameraControlInternal?>(null) }
    val hasFlash = remember { mutableStateOf(false) }
    // While scanning, the first action stops (torch off first); while stopped, it asks to start.
    val startStop = ScannerTorchToggleLambda(isActive, onResetScan, onRequestPermission, torchEnabled, cameraControl)
    val toggleTorch = ScannerToggleStateLambda(torchEnabled, cameraControl, 0.toByte())
    Scaffold(
        topBar = {
            AppTopBar(stringResource(R.string.menu_item_import_config_qrcode), onBack) {
                IconButton(onClick = { startStop.invoke() }) {
                    Icon(
                        painterResource(if (isActive) R.drawable.ic_stop_24dp else R.drawable.ic_play_24dp),
                        stringResource(if (isActive) R.string.acc_stop_scan else R.string.acc_start_scan),
                    )
                }
                if (isActive && hasFlash.value) {
                    IconButton(onClick = { toggleTorch.invoke() }) {
                        Icon(
                            painterResource(if (torchEnabled.value) R.drawable.ic_flash_on_24dp else R.drawable.ic_flash_off_24dp),
                            stringResource(if (torchEnabled.value) R.string.acc_turn_torch_off else R.string.acc_turn_torch_on),
                        )
                    }
                }
                IconButton(onClick = onPickImage) {
                    Icon(painterResource(R.drawable.ic_image_24dp), stringResource(R.string.acc_select_image))
                }
            }
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            if (isActive) {
                val context = LocalContext.current
                val lifecycleOwner = LocalLifecycleOwner.current
                val surfaceRequest = remember { mutableStateOf<SurfaceRequest?>(null) }
                DisposableEffect(lifecycleOwner) {
                    val preview = Preview.Builder().build()
                    preview.surfaceProvider = ScannerSurfaceLambda(surfaceRequest)
                    val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                    val analyzerThread = Executors.newSingleThreadExecutor()
                    val mainExecutor = ContextCompat.getMainExecutor(context)
                    analysis.setAnalyzer(analyzerThread) { image ->
                        val text = image.use { decodeQrCode(it.toBitmap()) }
                        if (text != null) {
                            // One result ends the scan: later frames must not report again.
                            analysis.clearAnalyzer()
                            mainExecutor.execute { onQrcodeFound(text) }
                        }
                    }
                    val providerFuture = ProcessCameraProvider.getInstance(context)
                    var provider: ProcessCameraProvider? = null
                    providerFuture.addListener({
                        provider = bindCamera(providerFuture, lifecycleOwner, preview, analysis) { control, info ->
                            cameraControl.value = control
                            hasFlash.value = info.hasFlashUnit()
                        }
                    }, mainExecutor)
                    onDispose {
                        provider?.unbind(preview, analysis)
                        analyzerThread.shutdown()
                    }
                }
                surfaceRequest.value?.let { CameraXViewfinder(it, Modifier.fillMaxSize()) }
                ScannerOverlay()
            }
        }
    }
}

@Composable
fun ScannerOverlay() {
    // Offscreen compositing lets BlendMode.Clear cut the window out of the dimmed layer.
    Canvas(Modifier.fillMaxSize().graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
        drawRect(Color(0x80000000))
        val side = 250.dp.toPx()
        drawRect(
            Color.Transparent,
            topLeft = Offset((size.width - side) / 2, (size.height - side) / 2),
            size = Size(side, side),
            blendMode = BlendMode.Clear,
        )
    }
}

/**
 * Binds the back camera's preview and analysis to [owner] in place of earlier use cases and hands
 * the camera's control and info to [onCameraReady]; returns the provider for unbinding. A failed
 * bind (no camera here) is logged, not rethrown, so the screen stays open for an imported image.
 */
private fun bindCamera(
    providerFuture: ListenableFuture<ProcessCameraProvider>,
    owner: LifecycleOwner,
    preview: Preview,
    analysis: ImageAnalysis,
    onCameraReady: (CameraControlInternal, CameraInfo) -> Unit,
): ProcessCameraProvider? {
    var provider: ProcessCameraProvider? = null
    try {
        provider = providerFuture.get()
        provider.unbindAll()
        val camera = provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        // The bound control is the camera's adapter control, the type the torch handlers drive.
        onCameraReady(camera.cameraControl as CameraControlInternal, camera.cameraInfo)
    } catch (e: Exception) {
        LogUtil.log(Log.ERROR, "ang", "CameraX bind failed", e)
    }
    return provider
}

/** Reads the QR code in the picked image; the text goes to the screen as a ScanResult event. */
suspend fun decodeImage(resolver: ContentResolver, uri: Uri, viewModel: ScannerViewModel) {
    val text = try {
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let(::decodeQrCode)
    } catch (e: Exception) {
        null
    }
    if (text != null) viewModel.sendScanResult(text) else viewModel.toastError(R.string.toast_decoding_failed)
}

private fun decodeQrCode(bitmap: Bitmap): String? {
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
    return try {
        QRCodeReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)).text
    } catch (e: ReaderException) {
        null
    }
}

fun ScannerActivity.handleViewModelEvent(event: ViewModelEvent) {
    if (event is ScannerViewModel.ScannerViewModelEvent.ScanResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", event.text))
        finish()
    }
}
