/*
 * State of the QR scanner: whether the camera is scanning (ACTIVE) or stopped (IDLE), and the
 * ScanResult event that hands a found code's text to the screen, which returns it to its caller.
 */
package com.belvetec.ang.vm

import android.app.Application
import com.belvetec.ang.ui.mobile.ScannerUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ScannerViewModel(application: Application) : BaseViewModel(application) {

    // Set by the activity: ACTIVE once the camera permission is granted, IDLE on reset.
    val _scanState = MutableStateFlow(ScannerUiState.IDLE)
    val scanState: StateFlow<ScannerUiState> = _scanState.asStateFlow()

    suspend fun sendScanResult(text: String) {
        _viewModelEvent.send(ScannerViewModelEvent.ScanResult(text))
    }

    sealed interface ScannerViewModelEvent : ViewModelEvent {
        data class ScanResult(val text: String) : ScannerViewModelEvent
    }
}
