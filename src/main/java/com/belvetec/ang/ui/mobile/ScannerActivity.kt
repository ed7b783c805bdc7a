/*
 * Hosts a QR scanning screen and hands the scanned text back to the activity that started it. The
 * composable renders the view model's scan state. Granting camera permission sets that state to
 * ACTIVE, and resetting sets it to IDLE. A picked image is decoded on Dispatchers.IO by
 * decodeImage, which is passed the content resolver, the image URI and the view model. onCreate
 * collects view model events and asks for camera permission straight away.
 */
package com.belvetec.ang.ui.mobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.enums.PermissionType
import com.belvetec.ang.ui.mobile.base.HelperBaseComponentActivity
import com.belvetec.ang.vm.ScannerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScannerActivity : HelperBaseComponentActivity() {

    private val viewModel: ScannerViewModel by viewModels()

    @Composable
    override fun ScreenContent() {
        // State observation
        val uiState by viewModel.scanState.collectAsStateWithLifecycle()

        // A null URI from the chooser, such as a cancelled pick, triggers no decode. A found code
        // finishes the activity with RESULT_OK and the text under "SCAN_RESULT".
        ScannerScreen(
            uiState = uiState,
            onBack = { finish() },
            onPickImage = { launchFileChooser("image/*") { uri -> uri?.let { viewModel.viewModelScope.launch(Dispatchers.IO) { decodeImage(this@ScannerActivity.contentResolver, it, viewModel) } } } },
            onRequestPermission = { checkAndRequestPermission(PermissionType.CAMERA) { viewModel._scanState.value = ScannerUiState.ACTIVE } },
            onResetScan = { viewModel._scanState.value = ScannerUiState.IDLE },
            onQrcodeFound = { data ->
                // Resolve the contract by returning the scan data
                val intent = Intent()
                intent.putExtra("SCAN_RESULT", data)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts on each start, so events are
            // not handled while it is hidden.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewModelEvent.collect { event -> handleViewModelEvent(event) }
            }
        }
        // This runs on every creation, including recreation, so the permission check repeats each
        // time.
        checkAndRequestPermission(PermissionType.CAMERA) { viewModel._scanState.value = ScannerUiState.ACTIVE }
    }
}
