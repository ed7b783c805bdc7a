/*
 * The QR scanner screen: a top bar with start/stop, torch and import-from-image actions, and while
 * scanning the camera area under a dimmed overlay with a clear square. This host has no camera
 * device: scanning binds the stand-in camera control (torch works, no frames arrive), so codes come
 * in through an imported image, which decodeImage reads with ZXing.
 */
package com.belvetec.ang.ui.mobile

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.camera.core.impl.CameraControlInternal
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import com.belvetec.ang.vm.ScannerViewModel
import com.belvetec.ang.vm.ViewModelEvent
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.github.acidefluorhydrique.v2rayng.R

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
    val startStop = `ScannerActivityKt$TorchToggleLambda`(isActive, onResetScan, onRequestPermission, torchEnabled, cameraControl)
    val toggleTorch = `ScannerActivityKt$ToggleStateLambda`(torchEnabled, cameraControl, 0.toByte())
    Scaffold(
        topBar = {
            AppTopBar(stringResource(R.string.menu_item_import_config_qrcode), onBack) {
                IconButton(onClick = { startStop.invoke() }) {
                    Icon(painterResource(if (isActive) R.drawable.ic_stop_24dp else R.drawable.ic_play_24dp), null)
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
                // Camera binding: the stand-in control has a torch and no frame analyzer, so
                // onQrcodeFound is reached only where a device camera delivers frames.
                LaunchedEffect(Unit) {
                    cameraControl.value = CameraControlInternal.DEFAULT_EMPTY_INSTANCE
                    hasFlash.value = true
                }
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
