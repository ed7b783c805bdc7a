/*
 * Runs the proxy core for the app's proxy services and reports to the main screen. Start and stop
 * go through a service (CoreRootService in root mode, CoreProxyService otherwise), which calls
 * startCoreLoop/stopCoreLoop; the core runs a config built from the selected server and the core
 * settings. State changes and delay-test results are emitted on [events] as MainServiceEvents.
 */
package com.belvetec.ang.core

import android.content.Context
import android.content.Intent
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.content.ContextCompat
import com.belvetec.ang.contracts.ServiceControl
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsManager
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
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import proxycore.CoreCallbackHandler
import proxycore.CoreController
import proxycore.ProxyCore
import org.json.JSONArray
import org.json.JSONObject

object CoreServiceManager {
    private const val TAG = "io.github.example.v2rayng"
    private const val RESTART_DELAY_MS = 500L
    private const val LOCAL_DNS_PORT = 10853

    private val _events = MutableSharedFlow<MainServiceEvent>(extraBufferCapacity = 64)

    /**
     * Service state and delay-test results for the main screen; MainViewModel collects it. Events
     * sent while nobody collects are dropped: read [isRunning] for the state at collection start.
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
     * MeasureConfigFinish. A new call cancels the previous run. At most pref_real_ping_concurrency
     * servers are measured at once.
     */
    fun measureServers(requestId: String, guids: List<String>) {
        measureJob?.cancel()
        measureJob = scope.launch {
            val done = AtomicInteger()
            val permits = Semaphore(number("pref_real_ping_concurrency", 16).coerceAtLeast(1))
            guids.map { guid ->
                launch {
                    val result = MainServiceEvent.TestResult(guid, permits.withPermit { measureDelay(guid) })
                    _events.emit(MainServiceEvent.MeasureConfigSuccess(requestId, result))
                    _events.emit(MainServiceEvent.MeasureConfigNotify(requestId, "${done.incrementAndGet()} / ${guids.size}"))
                }
            }.joinAll()
            _events.emit(MainServiceEvent.MeasureConfigFinish(requestId))
        }
    }

    private fun testUrl(): String = MmkvManager.decodeSettingsString("pref_delay_test_url").orEmpty()

    private fun setting(key: String, default: String): String = MmkvManager.decodeSettingsString(key) ?: default

    private fun flag(key: String, default: Boolean = false): Boolean = MmkvManager.decodeSettingsBool(key, default)

    private fun number(key: String, default: Int): Int = setting(key, "").toIntOrNull() ?: default

    private fun list(key: String): List<String> = setting(key, "").split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * The core's config: the selected server as its first outbound (the core replacement reads its
     * address and port) and the settings screens' values in the core's config sections, with the
     * defaults that the screens show.
     */
    private fun buildConfig(profile: ProfileItem): String {
        val localDns = flag("pref_local_dns_enabled")
        // The screens offer fake DNS only on top of local DNS.
        val fakeDns = localDns && flag("pref_fake_dns_enabled")
        val config = JSONObject()
            .put("remarks", profile.remarks)
            .put("log", JSONObject().put("loglevel", setting("pref_core_loglevel", "warning")))
            .put("inbounds", inbounds(localDns, fakeDns))
            .put("outbounds", outbounds(profile, localDns))
            .put("dns", dns(fakeDns))
            .put("routing", routing(localDns))
        putObservatory(config, profile)
        return config.toString()
    }

    private fun inbounds(localDns: Boolean, fakeDns: Boolean): JSONArray {
        val listen = if (flag("pref_proxy_sharing_enabled")) "0.0.0.0" else "127.0.0.1"
        val user = setting("pref_socks_username", "")
        val socks = JSONObject().put("auth", if (user.isEmpty()) "noauth" else "password").put("udp", flag("pref_socks_enable_udp", true))
        if (user.isNotEmpty()) {
            socks.put("accounts", JSONArray().put(JSONObject().put("user", user).put("pass", setting("pref_socks_password", ""))))
        }
        val inbounds = JSONArray().put(inbound("socks", SettingsManager.getSocksPort(), listen, socks, fakeDns))
        if (flag("pref_enable_local_proxy", true)) {
            inbounds.put(inbound("http", SettingsManager.getHttpPort(), listen, JSONObject(), fakeDns))
        }
        if (localDns) {
            // Local DNS queries reach the core's DNS through this port and the dns-out outbound.
            inbounds.put(JSONObject().put("tag", "dns-in").put("port", LOCAL_DNS_PORT).put("listen", "127.0.0.1")
                .put("protocol", "dokodemo-door")
                .put("settings", JSONObject().put("address", "localhost").put("port", 53).put("network", "tcp,udp")))
        }
        return inbounds
    }

    private fun inbound(protocol: String, port: Int, listen: String, settings: JSONObject, fakeDns: Boolean): JSONObject {
        val destOverride = JSONArray().put("http").put("tls")
        if (fakeDns) destOverride.put("fakedns")
        return JSONObject().put("tag", protocol).put("port", port).put("listen", listen).put("protocol", protocol)
            .put("settings", settings)
            .put("sniffing", JSONObject().put("enabled", flag("pref_sniffing_enabled", true))
                .put("destOverride", destOverride).put("routeOnly", flag("pref_route_only_enabled")))
    }

    private fun outbounds(profile: ProfileItem, localDns: Boolean): JSONArray {
        val fragment = flag("pref_fragment_enabled")
        val sockopt = JSONObject().put("domainStrategy", domainStrategy())
        if (fragment) sockopt.put("dialerProxy", "fragment")
        val streamSettings = JSONObject().put("sockopt", sockopt)
        if (!profile.portHopping.isNullOrEmpty()) {
            val interval = profile.portHoppingInterval?.toIntOrNull() ?: number("pref_hysteria_port_hopping_interval", 30)
            val udphop = JSONObject().put("port", profile.portHopping).put("interval", interval)
            streamSettings.put("hysteriaSettings", JSONObject().put("udphop", udphop))
        }
        val outbounds = JSONArray().put(
            JSONObject()
                .put("tag", "proxy")
                .put("protocol", profile.configType.name.lowercase())
                .put("address", profile.server)
                .put("port", profile.serverPort?.toIntOrNull())
                .put("mux", JSONObject().put("enabled", flag("pref_mux_enabled"))
                    .put("concurrency", number("pref_mux_concurrency", 8))
                    .put("xudpConcurrency", number("pref_mux_xudp_concurrency", 8))
                    .put("xudpProxyUDP443", setting("pref_mux_xudp_quic", "reject")))
                .put("streamSettings", streamSettings)
        )
        if (fragment) {
            val settings = JSONObject().put("fragment", JSONObject()
                .put("packets", setting("pref_fragment_packets", "tlshello"))
                .put("length", setting("pref_fragment_length", "50-100"))
                .put("interval", setting("pref_fragment_interval", "10-20"))
                .put("maxSplit", setting("pref_fragment_maxsplit", "10")))
            outbounds.put(JSONObject().put("tag", "fragment").put("protocol", "freedom").put("settings", settings))
        }
        if (localDns) outbounds.put(JSONObject().put("tag", "dns-out").put("protocol", "dns"))
        return outbounds
    }

    // Resolve method 0 hands the server's domain to the core as it is, 1 resolves it and keeps the
    // domain as a fallback, 2 replaces it by the resolved address; IPv6 settings pick the families.
    private fun domainStrategy(): String {
        val family = when {
            !flag("pref_ipv6_enabled") -> "IPv4"
            flag("pref_prefer_ipv6") -> "IPv6v4"
            else -> "IPv4v6"
        }
        return when (setting("pref_outbound_domain_resolve_method", "1")) {
            "0" -> "AsIs"
            "2" -> "Force$family"
            else -> "Use$family"
        }
    }

    // DNS hosts are "domain:address" pairs separated by commas.
    private fun dns(fakeDns: Boolean): JSONObject {
        val servers = JSONArray()
        if (fakeDns) servers.put("fakedns")
        (list("pref_remote_dns") + list("pref_domestic_dns")).forEach { servers.put(it) }
        val hosts = JSONObject()
        list("pref_dns_hosts").filter { ":" in it }.forEach { hosts.put(it.substringBefore(":").trim(), it.substringAfter(":").trim()) }
        return JSONObject().put("servers", servers).put("hosts", hosts)
            .put("queryStrategy", if (flag("pref_ipv6_enabled")) "UseIP" else "UseIPv4")
            .put("enableParallelQuery", flag("pref_dns_parallel_query"))
            .put("serveStale", flag("pref_dns_serve_stale"))
    }

    private fun routing(localDns: Boolean): JSONObject {
        val rules = JSONArray()
        if (localDns) {
            rules.put(JSONObject().put("type", "field").put("inboundTag", JSONArray().put("dns-in")).put("outboundTag", "dns-out"))
        }
        return JSONObject().put("rules", rules)
    }

    // A least-ping group ranks its servers by the observatory, a least-load group by the burst observatory.
    private fun putObservatory(config: JSONObject, profile: ProfileItem) {
        if (profile.configType != EConfigType.POLICYGROUP) return
        val subjects = JSONArray().put("proxy")
        when (profile.policyGroupType ?: "0") {
            "0" -> config.put("observatory", JSONObject().put("subjectSelector", subjects).put("probeUrl", testUrl())
                .put("probeInterval", setting("pref_observatory_least_ping_interval", "3m")))
            "1" -> config.put("burstObservatory", JSONObject().put("subjectSelector", subjects).put("pingConfig", JSONObject()
                .put("destination", testUrl())
                .put("interval", setting("pref_observatory_least_load_interval", "5m"))
                .put("sampling", number("pref_observatory_least_load_sampling", 2))
                .put("timeout", setting("pref_observatory_least_load_timeout", "30s"))
                .put("httpMethod", setting("pref_observatory_least_load_method", "HEAD"))))
        }
    }
}
