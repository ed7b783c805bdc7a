/*
 * Runs the proxy core for the app's proxy services and reports to the main screen. Start and stop
 * go through a service (CoreRootService in root mode, CoreProxyService otherwise), which calls
 * startCoreLoop/stopCoreLoop; the core runs a config built from the selected server. State changes
 * and delay-test results are emitted on [events] as MainServiceEvents.
 */
package com.belvetec.ang.core

import android.content.Context
import android.content.Intent
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.content.ContextCompat
import com.belvetec.ang.contracts.ServiceControl
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.service.CoreProxyService
import com.belvetec.ang.service.CoreRootService
import com.belvetec.ang.ui.mobile.main.MainServiceEvent
import com.belvetec.ang.util.LogUtil
import io.github.acidefluorhydrique.v2rayng.R
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import proxycore.CoreCallbackHandler
import proxycore.CoreController
import proxycore.ProxyCore
import org.json.JSONArray
import org.json.JSONObject

object CoreServiceManager {
    private const val TAG = "io.github.example.v2rayng"
    private const val RESTART_DELAY_MS = 500L

    private val _events = MutableSharedFlow<MainServiceEvent>(extraBufferCapacity = 64)

    /**
     * Service state and delay-test results for the main screen. MainViewModel collects it and
     * handles each event as vm/ServiceEventCollector.kt kind 0 shows. Events sent while nobody
     * collects are dropped: read [isRunning] for the state at collection start.
     */
    val events: SharedFlow<MainServiceEvent> = _events.asSharedFlow()

    val coreController: CoreController = ProxyCore.newCoreController(object : CoreCallbackHandler {
        override fun onEmitStatus(code: Long, message: String): Long {
            LogUtil.log(Log.INFO, TAG, "Core: $message", null)
            return 0
        }
    })

    private var serviceControl: SoftReference<ServiceControl>? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var measureJob: Job? = null

    fun setServiceControl(control: SoftReference<ServiceControl>) {
        serviceControl = control
    }

    /** True while the core runs. */
    fun isRunning(): Boolean = coreController.isRunning

    /**
     * Starts the proxy service for the selected server, or first selects [guid] when given.
     * Root mode (pref_root_mode_enabled) picks CoreRootService. The outcome arrives on [events]
     * as StateStartSuccess or StateStartFailure; returns false when no server is selected.
     */
    fun startService(context: Context, guid: String? = null): Boolean {
        if (guid != null) MmkvManager.setSelectServer(guid)
        if (MmkvManager.getSelectServer().isNullOrEmpty()) {
            _events.tryEmit(MainServiceEvent.StateStartFailure(null))
            return false
        }
        val service = if (MmkvManager.decodeSettingsBool("pref_root_mode_enabled")) {
            CoreRootService::class.java
        } else {
            CoreProxyService::class.java
        }
        ContextCompat.startForegroundService(context, Intent(context, service))
        return true
    }

    /** Stops the running proxy service; its cleanup stops the core and emits StateStopSuccess. */
    fun stopService(context: Context) {
        val control = serviceControl?.get()
        if (control != null) {
            control.stopService()
        } else {
            // The soft reference may have been cleared while the service still runs.
            context.stopService(Intent(context, CoreProxyService::class.java))
            context.stopService(Intent(context, CoreRootService::class.java))
        }
    }

    /** Stops the service, then starts it again once the old one has had time to end. */
    fun restartService(context: Context) {
        stopService(context)
        scope.launch {
            delay(RESTART_DELAY_MS)
            startService(context)
        }
    }

    /** Called by the services: runs the core on the selected server's config. */
    fun startCoreLoop(tunFd: ParcelFileDescriptor?): Boolean {
        if (coreController.isRunning) return true
        val profile = MmkvManager.getSelectServer()?.let { MmkvManager.decodeServerConfig(it) }
        if (profile == null) {
            reportStartFailure(null)
            return false
        }
        return try {
            coreController.startLoop(buildConfig(profile), tunFd?.fd ?: 0)
            _events.tryEmit(MainServiceEvent.StateStartSuccess)
            true
        } catch (e: Exception) {
            LogUtil.log(Log.ERROR, TAG, "Failed to start the core loop", e)
            reportStartFailure(e.message)
            false
        }
    }

    fun stopCoreLoop(): Boolean {
        if (coreController.isRunning) coreController.stopLoop()
        _events.tryEmit(MainServiceEvent.StateStopSuccess)
        return true
    }

    fun reportStartFailure(message: String?) {
        _events.tryEmit(MainServiceEvent.StateStartFailure(message))
    }

    /**
     * Tests the running server through the core; emits MeasureDelayResult with the text to show
     * (MainViewModel drops it when the service is not running).
     */
    fun measureCurrentServer(context: Context) {
        scope.launch {
            val delay = coreController.measureDelay(testUrl())
            val text = if (delay >= 0) {
                context.getString(R.string.connection_test_available, delay)
            } else {
                context.getString(R.string.connection_test_error)
            }
            _events.emit(MainServiceEvent.MeasureDelayResult(text))
        }
    }

    /**
     * One server's delay in ms, measured by the core as a connect to the server's address and
     * port; -1 when it fails or the guid has no config. Blocks: call off the main thread.
     */
    fun measureDelay(guid: String): Long {
        val profile = MmkvManager.decodeServerConfig(guid) ?: return -1
        return ProxyCore.measureOutboundDelay(buildConfig(profile), testUrl())
    }

    /**
     * Measures [guids] in parallel. For [requestId] it emits one MeasureConfigSuccess per server
     * (a negative delay is a failure), MeasureConfigNotify with "done / total" after each, then
     * MeasureConfigFinish. A new call cancels the previous run.
     */
    fun measureServers(requestId: String, guids: List<String>) {
        measureJob?.cancel()
        measureJob = scope.launch {
            val done = AtomicInteger()
            guids.map { guid ->
                launch {
                    val result = MainServiceEvent.TestResult(guid, measureDelay(guid))
                    _events.emit(MainServiceEvent.MeasureConfigSuccess(requestId, result))
                    _events.emit(MainServiceEvent.MeasureConfigNotify(requestId, "${done.incrementAndGet()} / ${guids.size}"))
                }
            }.joinAll()
            _events.emit(MainServiceEvent.MeasureConfigFinish(requestId))
        }
    }

    private fun testUrl(): String = MmkvManager.decodeSettingsString("pref_delay_test_url").orEmpty()

    // The core replacement reads the first outbound's address and port.
    private fun buildConfig(profile: ProfileItem): String =
        JSONObject()
            .put("remarks", profile.remarks)
            .put("outbounds", JSONArray().put(
                JSONObject()
                    .put("protocol", profile.configType.name.lowercase())
                    .put("address", profile.server)
                    .put("port", profile.serverPort?.toIntOrNull())
            ))
            .toString()
}
