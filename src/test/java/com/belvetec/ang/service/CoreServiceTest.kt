/*
 * The proxy service and delay tests as the main screen drives them: toggling the service reaches
 * running and back, and a bulk delay test stores a measured delay for a server whose port listens
 * on 127.0.0.1 and a failure for one whose port is closed. In root mode without root the start
 * fails and the root service stops itself. The started core gets the settings screens' values.
 */
package com.belvetec.ang.service

import android.app.Application
import android.app.Service
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.main.MainAction
import com.belvetec.ang.vm.MainViewModel
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoreServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Port 0 lets the system pick a free port on the loopback address, and backlog is 1; the
     * socket stays open for the whole test, so a server saved with its localPort answers
     * connections until tearDown closes it.
     */
    private val listener = ServerSocket(0, 1, InetAddress.getLoopbackAddress())

    @After
    fun tearDown() {
        // Stops the core loop after each test, so a core started by one test is not still running
        // when the next one begins.
        CoreServiceManager.stopCoreLoop()
        listener.close()
    }

    private fun saveServer(port: Int): String =
        MmkvManager.encodeServerConfig("", ProfileItem(remarks = "local $port", server = "127.0.0.1", serverPort = port.toString()))

    // Lets the view model's coroutines and the core's IO work run until done() holds.
    private fun idleUntil(done: () -> Boolean) {
        // At most 100 rounds, each advancing the main looper by 100 ms of fake time and then
        // sleeping 20 ms of real time, so about 10 s fake and 2 s real in all; when the limit is
        // reached it returns quietly and the assertions after it report the failure.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            // The real sleep gives the core's own threads time to run, since idling the looper
            // only advances Robolectric's clock.
            Thread.sleep(20)
        }
    }

    @Test
    fun toggleServiceReachesRunningAndBack() {
        saveServer(listener.localPort)
        val vm = MainViewModel(app, SavedStateHandle())
        // A single round, as the condition holds at once: it lets the view model's startup work on
        // the main looper run before any action is sent.
        idleUntil { true }

        vm.onAction(MainAction.ToggleService)
        // Robolectric records the started service; create and start it as Android would.
        val intent = shadowOf(app).nextStartedService
        // With root mode not set, the toggle is expected to start the plain proxy service rather
        // than the root one.
        assertEquals(CoreProxyService::class.java.name, intent.component!!.className)
        // Flags 0 and start id 1, as for a first start; onStartCommand is what brings the core up.
        val service = Robolectric.buildService(CoreProxyService::class.java, intent).create().startCommand(0, 1)
        idleUntil { vm.uiState.value.isRunning }
        assertTrue(CoreServiceManager.isRunning())

        vm.onAction(MainAction.ToggleService)
        // The second toggle makes the service stop itself, which Robolectric only records.
        assertTrue(shadowOf(service.get() as Service).isStoppedBySelf)
        // Destroying the service runs its onDestroy as Android would after stopSelf; the running
        // state is only checked after this.
        service.destroy()
        idleUntil { !vm.uiState.value.isRunning }
        assertFalse(vm.uiState.value.isRunning)
        assertFalse(CoreServiceManager.isRunning())
    }

    @Test
    fun startedCoreGetsTheSettingsScreensValues() {
        saveServer(listener.localPort)
        mapOf(
            "pref_socks_port" to "10900", "pref_socks_username" to "user", "pref_socks_password" to "secret",
            "pref_remote_dns" to "https://dns.example/dns-query", "pref_dns_hosts" to "example.org:127.0.0.1",
            "pref_core_loglevel" to "debug", "pref_mux_concurrency" to "4", "pref_fragment_length" to "1-2",
        ).forEach { (key, value) -> MmkvManager.encodeSettings(key, value) }
        // Proxy sharing, mux and fragment on, and sniffing off on the next line, so the config
        // below shows each switch taking effect.
        listOf("pref_proxy_sharing_enabled", "pref_mux_enabled", "pref_fragment_enabled").forEach { MmkvManager.encodeSettings(it, true) }
        MmkvManager.encodeSettings("pref_sniffing_enabled", false)
        val vm = MainViewModel(app, SavedStateHandle())
        idleUntil { true }

        vm.onAction(MainAction.ToggleService)
        Robolectric.buildService(CoreProxyService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        idleUntil { vm.uiState.value.isRunning }

        // The config the core was started with, as a JSON string; the assertions check that each
        // setting written above reached it.
        val config = JSONObject(CoreServiceManager.coreController.config)
        val inbounds = config.getJSONArray("inbounds")
        val socks = inbounds.getJSONObject(0)
        assertEquals(10900, socks.getInt("port"))
        // With proxy sharing on, the socks inbound is expected to listen on all addresses.
        assertEquals("0.0.0.0", socks.getString("listen"))
        assertEquals("secret", socks.getJSONObject("settings").getJSONArray("accounts").getJSONObject(0).getString("pass"))
        assertFalse(socks.getJSONObject("sniffing").getBoolean("enabled"))
        // The second inbound takes the port after the socks one: 10900 + 1 = 10901.
        assertEquals(10901, inbounds.getJSONObject(1).getInt("port"))
        assertEquals("debug", config.getJSONObject("log").getString("loglevel"))
        val dns = config.getJSONObject("dns")
        assertEquals("https://dns.example/dns-query", dns.getJSONArray("servers").getString(0))
        assertEquals("127.0.0.1", dns.getJSONObject("hosts").getString("example.org"))
        val outbounds = config.getJSONArray("outbounds")
        // The mux block sits on the first outbound, while the fragment settings checked below sit
        // on the second outbound.
        val mux = outbounds.getJSONObject(0).getJSONObject("mux")
        assertEquals("UseIPv4", outbounds.getJSONObject(0).getJSONObject("streamSettings").getJSONObject("sockopt").getString("domainStrategy"))
        assertEquals(4, mux.getInt("concurrency"))
        assertEquals(8, mux.getInt("xudpConcurrency"))
        val fragment = outbounds.getJSONObject(1).getJSONObject("settings").getJSONObject("fragment")
        assertEquals("1-2", fragment.getString("length"))
        assertEquals("tlshello", fragment.getString("packets"))
    }

    @Test
    fun delayTestMeasuresListeningPortAndFailsOnClosedPort() {
        val open = saveServer(listener.localPort)
        // Binding a free port and closing it at once through use yields a port number that nothing
        // listens on.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val closed = saveServer(closedPort)
        val vm = MainViewModel(app, SavedStateHandle())
        idleUntil { true }

        vm.onAction(MainAction.TestAllServers)
        idleUntil { !vm.uiState.value.isTesting }

        // The !! requires a stored result for both servers; a measured delay is positive, a
        // failure is stored as a negative value.
        assertTrue(MmkvManager.decodeServerTestDelayMillis(open)!! > 0)
        assertTrue(MmkvManager.decodeServerTestDelayMillis(closed)!! < 0)
    }

    @Test
    fun rootModeWithoutRootReportsFailureAndStops() {
        saveServer(listener.localPort)
        // Root mode makes the toggle start CoreRootService instead of CoreProxyService.
        MmkvManager.encodeSettings("pref_root_mode_enabled", true)
        val vm = MainViewModel(app, SavedStateHandle())
        idleUntil { true }

        vm.onAction(MainAction.ToggleService)
        val intent = shadowOf(app).nextStartedService
        assertEquals(CoreRootService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(CoreRootService::class.java, intent).create().startCommand(0, 1)
        // No root is granted in this test, so starting the core fails; the wait ends once the
        // service has stopped itself and the view model no longer shows running.
        idleUntil { shadowOf(service.get() as Service).isStoppedBySelf && !vm.uiState.value.isRunning }

        assertTrue(shadowOf(service.get() as Service).isStoppedBySelf)
        assertFalse(vm.uiState.value.isRunning)
    }
}
