/*
 * Routes values from many different flows through one collector class: the byte fixed at
 * construction picks a branch, which casts the target and the emitted value to the types that
 * branch expects and acts on them. Branch 0 turns service events into MainViewModel state changes
 * and test-result bookkeeping. Later branches forward camera status and state, Compose input and
 * state updates, and per-screen view-model events that start, share from or finish activities. The
 * last branch stores one value and aborts collection. Target, kind and value must agree, because
 * every branch casts without checking and a mismatch throws ClassCastException.
 */
package com.belvetec.ang.vm

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.inputmethod.CursorAnchorInfo

import androidx.camera.camera2.pipe.compat.AndroidCameraDevice
import androidx.camera.camera2.pipe.compat.Camera2CameraStatusMonitor
import androidx.camera.camera2.pipe.compat.CameraState
import androidx.camera.camera2.pipe.compat.CameraStateOpen
import androidx.camera.camera2.pipe.compat.VirtualAndroidCameraDevice
import androidx.camera.camera2.pipe.compat.VirtualCameraState
import androidx.camera.camera2.pipe.internal.CameraStatusMonitor
import androidx.compose.foundation.text.input.internal.Api34StartStylusHandwriting
import androidx.compose.foundation.text.input.internal.CursorAnchorInfoController
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NestedContentMap
import androidx.compose.runtime.ProduceStateScopeImpl
import androidx.compose.ui.platform.MotionDurationScaleImpl
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope

import coil3.util.dispatchMessage

import com.belvetec.ang.handler.AppNotificationType
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.ui.UrlSchemeActivity
import com.belvetec.ang.ui.mobile.BackupActivity
import com.belvetec.ang.ui.mobile.LogcatActivity
import com.belvetec.ang.ui.mobile.RoutingEditActivity
import com.belvetec.ang.ui.mobile.ScannerActivity
import com.belvetec.ang.ui.mobile.SubEditActivity
import com.belvetec.ang.ui.mobile.UserAssetUrlActivity
import com.belvetec.ang.ui.mobile.main.MainActivity
import com.belvetec.ang.ui.mobile.main.MainServiceEvent
import com.belvetec.ang.ui.mobile.main.MainStatus
import com.belvetec.ang.ui.mobile.main.MainTestRequests

import io.github.acidefluorhydrique.v2rayng.R

import java.io.File

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Shared flow collector; [kind] selects which target type and handling applies. */
internal class ServiceEventCollector(
    private val target: Any,
    private val kind: Byte,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A kind not listed below falls to the else branch, which treats the target as a Regex.
        when (kind.toInt()) {
            0 -> with(target as MainViewModel) {
                when (val event = value as MainServiceEvent) {
                    // Plain running and not-running reports only sync the flag, whereas the start
                    // and stop results below also pass postStatusReset = true.
                    MainServiceEvent.StateRunning -> updateRunningState(isRunning = true, postStatusReset = false)
                    MainServiceEvent.StateNotRunning -> updateRunningState(isRunning = false, postStatusReset = false)
                    MainServiceEvent.StateStartSuccess -> {
                        toastSuccess(R.string.toast_services_success)
                        updateRunningState(isRunning = true, postStatusReset = true)
                    }
                    is MainServiceEvent.StateStartFailure -> {
                        val message = event.message
                        // A non-blank service message is shown as an error notification; a null or
                        // blank one falls back to the generic failure toast.
                        if (!message.isNullOrBlank()) {
                            dispatchMessage(message, AppNotificationType.ERROR)
                        } else {
                            toastError(R.string.toast_services_failure)
                        }
                        updateRunningState(isRunning = false, postStatusReset = true)
                    }
                    MainServiceEvent.StateStopSuccess -> updateRunningState(isRunning = false, postStatusReset = true)
                    is MainServiceEvent.MeasureDelayResult -> {
                        // Delay results that arrive after the service has stopped are dropped, so
                        // a late result cannot overwrite the stopped status.
                        if (uiState.value.isRunning) {
                            _uiState.update { it.copy(isTesting = false, status = MainStatus.ConnectionTest(event.result)) }
                        }
                    }
                    is MainServiceEvent.MeasureConfigSuccess -> {
                        (testRequests.delegate as MainTestRequests.Bulk?)?.takeIf { it.id == event.requestId }?.let { request ->
                            pendingTestResults[event.result.guid] = event.result.delayMillis
                            // Results from another bulk request fail the id check above and are
                            // ignored. Matching ones are buffered by guid, so a second result for
                            // the same guid replaces the first before a flush. A new flush job
                            // starts only when none is active, so a burst of results does not
                            // launch one job per result.
                            if (testResultFlushJob?.isActive != true) {
                                testResultFlushJob = viewModelScope.launch {
                                    flushTestResults(request)
                                }
                            }
                        }
                    }
                    is MainServiceEvent.MeasureConfigNotify -> {
                        // Progress is shown only for the bulk request currently tracked; events
                        // for any other request are ignored.
                        if (event.requestId == (testRequests.delegate as MainTestRequests.Bulk?)?.id) {
                            _uiState.update { it.copy(status = MainStatus.TestProgress(event.progress)) }
                        }
                    }
                    is MainServiceEvent.MeasureConfigFinish -> {
                        (testRequests.delegate as MainTestRequests.Bulk?)?.takeIf { it.id == event.requestId }?.let {
                            // The current flush job is captured before the field is overwritten
                            // and handed to measureConfigFinish, so the finish step keeps a handle
                            // on it.
                            val previousFlushJob = testResultFlushJob
                            testResultFlushJob = viewModelScope.launch {
                                measureConfigFinish(previousFlushJob, it)
                            }
                        }
                    }
                    is MainServiceEvent.MeasureDelayCancelled -> {}
                    is MainServiceEvent.MeasureConfigCancelled -> {
                        (testRequests.delegate as MainTestRequests.Bulk?)?.takeIf { it.id == event.requestId }?.let {
                            // Clearing the delegate first means later success, notify or finish
                            // events for this id no longer match and are ignored. The flush job is
                            // then cancelled and the buffered results are dropped, so nothing from
                            // the cancelled run is kept.
                            testRequests.delegate = null
                            testResultFlushJob?.cancel()
                            testResultFlushJob = null
                            pendingTestResults.clear()
                            resetTestStatus()
                        }
                    }
                }
            }
            // Availability changes go to one flow carrying the status itself; priority changes
            // carry no data, so only Unit is emitted.
            1 -> with(target as Camera2CameraStatusMonitor) {
                when (val status = value as CameraStatusMonitor.CameraStatus) {
                    is CameraStatusMonitor.CameraStatus.CameraAvailable -> _cameraAvailability.emit(status)
                    is CameraStatusMonitor.CameraStatus.CameraUnavailable -> _cameraAvailability.emit(
                        status
                    )
                    is CameraStatusMonitor.CameraStatus.CameraPrioritiesChanged -> _cameraPriorities.emit(
                        Unit
                    )
                }
            }
            2 -> with(target as VirtualCameraState) {
                val state = value as CameraState
                // Holding lock keeps the stored current device and the emitted state consistent
                // for other code that takes the same lock.
                synchronized(lock) {
                    when (state) {
                        is CameraStateOpen -> {
                            // The device of an open state is wrapped, remembered as
                            // currentVirtualAndroidCamera and re-emitted in a new open state;
                            // every other state passes through unchanged.
                            val vcd = VirtualAndroidCameraDevice(
                                state.cameraDevice as AndroidCameraDevice
                            )
                            currentVirtualAndroidCamera = vcd
                            emitState(CameraStateOpen(vcd))
                        }
                        else -> emitState(state)
                    }
                }
            }
            3 -> with(target as NestedContentMap) {
                // Handwriting starts only on API 34 and later; on older devices the emission is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Api34StartStylusHandwriting.startStylusHandwriting(imm, contentMap as View)
                }
            }
            // Delegates to the map's own startStylusHandwriting; the emitted value is not read.
            4 -> (target as NestedContentMap)
                .startStylusHandwriting()
            5 -> with(target as CursorAnchorInfoController) {
                // Each emitted CursorAnchorInfo is pushed to the input method manager for the
                // content view.
                composeImm.requireImm().updateCursorAnchorInfo(composeImm.contentMap as View, value as CursorAnchorInfo)
            }
            // Any emission turns the autofill highlight off; the value itself is not read.
            6 -> {
                (target as TextFieldDecoratorModifierNode)
                    .autofillHighlightOn = false
            }
            // Each emitted value overwrites the state, so the state ends up holding the latest
            // one.
            7 -> {
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Any?>).value = value
            }
            8 -> with(target as MotionDurationScaleImpl) {
                // Any numeric type is accepted: an Int 1 becomes 1.0f and a Double 0.5 becomes
                // 0.5f.
                _scaleFactor = (value as Number).toFloat()
            }
            // As in branch 7, each value overwrites the produce-state value.
            9 -> {
                @Suppress("UNCHECKED_CAST")
                (target as ProduceStateScopeImpl<Any?>).value = value
            }
            10 -> {
                val currentActivity = target as UrlSchemeActivity
                val event = value as ViewModelEvent
                // Only ImportFinished is acted on; other events from the URL scheme screen are
                // ignored.
                if (event is UrlSchemeViewModel.UrlSchemeViewModelEvent.ImportFinished) {
                    Intent(
                        currentActivity,
                        MainActivity::class.java
                    ).apply {
                        // The refresh extra is added only when something was imported, so its
                        // absence tells MainActivity that nothing was imported.
                        if (event.imported) {
                            putExtra(
                                "com.example.v2rayng.extra.REFRESH_AFTER_IMPORT",
                                true
                            )
                        }
                        currentActivity.startActivity(this)
                    }
                    // Finishing after starting MainActivity takes this screen off the back stack.
                    currentActivity.finish()
                }
            }
            11 -> {
                val currentActivity = target as BackupActivity
                val event = value as ViewModelEvent
                if (event is BackupViewModel.BackupViewModelEvent.ShareFile) {
                    // The backup file is exposed through the FileProvider as a content uri, and
                    // the read grant flag lets the chosen app open it.
                    var uri = FileProvider.getUriForFile(
                        currentActivity,
                        "com.example.v2rayng.cache",
                        File(event.filePath)
                    )
                    currentActivity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND)
                        .setType("application/zip")
                        .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra(Intent.EXTRA_STREAM, uri), currentActivity.getString(R.string.title_configuration_share)))
                } else if (event is BackupViewModel.BackupViewModelEvent.RestoreSuccess) {
                    // After a successful restore, app initialisation runs again on this activity.
                    SettingsManager.initApp(currentActivity)
                }
            }
            12 -> {
                val event = value as ViewModelEvent
                if (event is LogcatViewModel.LogcatViewModelEvent.ShareLogcat) {
                    val currentActivity = target as LogcatActivity
                    val uri = event.uri
                    val logcatTitle = event.title
                    // The same uri goes into EXTRA_STREAM and into ClipData so that the
                    // read-permission flag covers it for the receiving app; subject and title both
                    // carry the event title.
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        putExtra(Intent.EXTRA_SUBJECT, logcatTitle)
                        putExtra(Intent.EXTRA_TITLE, logcatTitle)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        clipData = ClipData.newUri(
                            currentActivity.contentResolver,
                            logcatTitle,
                            uri
                        )
                    }
                    currentActivity.startActivity(Intent.createChooser(shareIntent, currentActivity.getString(R.string.logcat_share)))
                }
            }
            13 -> {
                val event = value as ViewModelEvent
                // Either a save or a delete closes the editor; any other event leaves it open.
                if (event is RoutingEditViewModel.RoutingEditViewModelEvent.SaveSuccess ||
                    event is RoutingEditViewModel.RoutingEditViewModelEvent.DeleteSuccess
                ) {
                    (target as RoutingEditActivity).finish()
                }
            }
            14 -> {
                val event = value as ViewModelEvent
                if (event is ScannerViewModel.ScannerViewModelEvent.ScanResult) {
                    val currentActivity = target as ScannerActivity
                    // The scanned text is returned under SCAN_RESULT with RESULT_OK, and the
                    // screen finishes right away so the caller receives it.
                    val intent = Intent().apply {
                        putExtra("SCAN_RESULT", event.text)
                    }
                    currentActivity.setResult(Activity.RESULT_OK, intent)
                    currentActivity.finish()
                }
            }
            15 -> {
                val event = value as ViewModelEvent
                // As in branch 13, only a save or a delete finishes the screen.
                if (event is SubEditViewModel.SubEditViewModelEvent.SaveSuccess ||
                    event is SubEditViewModel.SubEditViewModelEvent.DeleteSuccess
                ) {
                    (target as SubEditActivity).finish()
                }
            }
            16 -> {
                val event = value as ViewModelEvent
                // The same rule applies here: only a save or a delete finishes the screen.
                if (event is UserAssetUrlViewModel.UserAssetUrlViewModelEvent.SaveSuccess ||
                    event is UserAssetUrlViewModel.UserAssetUrlViewModelEvent.DeleteSuccess
                ) {
                    (target as UserAssetUrlActivity).finish()
                }
            }
            else -> {
                // Keep the first value and stop collecting
                (target as Regex).nativePattern = value
                // The collector is passed as the owner so that the operator running this
                // collection can recognise the abort as its own.
                throw AbortFlowException(this)
            }
        }
    }
}
