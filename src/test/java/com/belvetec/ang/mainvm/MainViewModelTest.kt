/*
 * The main view model as the phone and TV screens drive it: group tabs from stored subscriptions,
 * import and clean-up, search, reordering, sharing, and subscription updates from a local HTTP
 * server on 127.0.0.1, including a failed fetch over the proxy that offers a direct retry.
 */
package com.belvetec.ang.mainvm

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.main.MainAction
import com.belvetec.ang.vm.MainViewModel
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A loopback socket that stays bound with a backlog of one, so connections to its port succeed
     * and profiles pointing at it pass the server test.
     */
    private val listener = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    /**
     * Binds a free port and closes it at once, which leaves a port number with nothing listening
     * on it.
     */
    private val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
    /**
     * Set by serve so that tearDown can stop the server.
     */
    private var http: HttpServer? = null

    @After
    fun tearDown() {
        // Stops the core, the HTTP server if one was started, and the listener, so none of them
        // stays up into the next test.
        CoreServiceManager.stopCoreLoop()
        http?.stop(0)
        listener.close()
    }

    /**
     * The text after '#' becomes the imported server's remarks, as the assertions on remarks show.
     */
    private fun link(name: String, port: Int) = "masque://127.0.0.1:$port?#$name"

    // Lets the view model's coroutines and their IO work run until done() holds.
    private fun idleUntil(done: () -> Boolean) {
        // Each of up to 100 rounds runs the main looper for 100 ms of virtual time and then sleeps
        // 20 ms of real time for IO threads. That allows at most 10 s virtual and 2 s of sleep
        // before the caller's assertion decides.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Rows of the given group, defaulting to the selected tab.
     */
    private fun MainViewModel.rows(groupId: String = uiState.value.selectedGroupId) = groupState(groupId).value.rows

    /**
     * A new view model loads its groups asynchronously, so it is returned only once they are
     * present.
     */
    private fun newViewModel() = MainViewModel(app, SavedStateHandle()).also { vm -> idleUntil { vm.uiState.value.groups.isNotEmpty() } }

    private fun importInto(vm: MainViewModel, vararg links: String) {
        // The count is taken first so the wait is for growth: with 0 servers and 3 links it waits
        // for at least 3.
        val before = vm.groupState(vm.uiState.value.selectedGroupId).value.servers.size
        // The links are joined with line breaks into one batch, as a pasted list would be.
        vm.onAction(MainAction.ImportBatchConfig(links.joinToString("\n")))
        idleUntil { vm.groupState(vm.uiState.value.selectedGroupId).value.servers.size >= before + links.size }
    }

    private fun serve(body: String): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/sub") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Only one server is kept for tearDown, so each test calls serve once.
        http = server
        return "http://127.0.0.1:${server.address.port}/sub"
    }

    @Test
    fun groupTabsComeFromStoredSubscriptions() {
        val first = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "First", url = "http://127.0.0.1:1/a"))
        MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Second", url = "http://127.0.0.1:1/b"))
        val vm = newViewModel()

        assertEquals(listOf("First", "Second"), vm.uiState.value.groups.map { it.remarks })
        // The first stored subscription becomes the selected group.
        assertEquals(first, vm.uiState.value.selectedGroupId)
    }

    @Test
    fun importThenRemoveDuplicatesAndInvalid() {
        val vm = newViewModel()
        // "copy" has the same address and port as "open" and differs only in remarks. "closed"
        // points at the port where nothing listens.
        importInto(vm, link("open", listener.localPort), link("copy", listener.localPort), link("closed", closedPort))
        assertEquals(3, vm.rows().size)

        vm.onAction(MainAction.RemoveDuplicateServers)
        idleUntil { vm.rows().size == 2 }
        // Of the duplicate pair, the first one imported is kept.
        assertEquals(listOf("open", "closed"), vm.rows().map { it.remarks })

        vm.onAction(MainAction.TestAllServers)
        // The wait ends when testing has stopped and at least one row shows a negative delay, the
        // failed test.
        idleUntil { !vm.uiState.value.isTesting && vm.rows().any { it.testDelayMillis < 0L } }
        vm.onAction(MainAction.RemoveInvalidServers)
        idleUntil { vm.rows().size == 1 }
        // Only the server pointing at the closed port is removed as invalid.
        assertEquals(listOf("open"), vm.rows().map { it.remarks })
    }

    @Test
    fun searchFiltersTheList() {
        val vm = newViewModel()
        importInto(vm, link("alpha", 1001), link("beta", 1002))

        vm.onAction(MainAction.Search("alp"))
        idleUntil { vm.rows().size == 1 }
        assertEquals(listOf("alpha"), vm.rows().map { it.remarks })
        // The search narrows the rows only, and the group still holds both servers.
        assertEquals(2, vm.groupState(vm.uiState.value.selectedGroupId).value.servers.size)
    }

    @Test
    fun rowShowsAddressOnlyWhereTheProfileHasOne() {
        MmkvManager.encodeServerConfig("", ProfileItem(remarks = "chain", configType = EConfigType.PROXYCHAIN))
        MmkvManager.encodeServerConfig("", ProfileItem(remarks = "alpha", server = "127.0.0.1", serverPort = "1001"))
        val vm = newViewModel()
        idleUntil { vm.rows().size == 2 }
        // The proxy chain has no server, so its row shows no address, while the other row shows
        // host:port.
        assertEquals(listOf("", "127.0.0.1:1001"), vm.rows().map { it.statistics })
    }

    @Test
    fun moveServerReordersAndStoresTheOrder() {
        val vm = newViewModel()
        importInto(vm, link("a", 1001), link("b", 1002), link("c", 1003))
        val (a, _, c) = vm.rows().map { it.guid }

        // Moves c onto a's place in the selected group.
        vm.onAction(MainAction.MoveServer(vm.uiState.value.selectedGroupId, c, a))
        idleUntil { vm.rows().first().guid == c }
        assertEquals(listOf("c", "a", "b"), vm.rows().map { it.remarks })
        // The stored server list follows the new row order.
        assertEquals(vm.rows().map { it.guid }, MmkvManager.decodeServerList())
    }

    @Test
    fun subscriptionUpdateImportsFromLocalServer() {
        // The subscription URL serves a body made of a single link.
        val subId = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Sub", url = serve(link("from-sub", 1001))))
        val vm = newViewModel()

        vm.onAction(MainAction.UpdateSubscriptions)
        idleUntil { vm.rows(subId).isNotEmpty() }
        assertEquals(listOf("from-sub"), vm.rows(subId).map { it.remarks })
    }

    @Test
    fun failedFetchOverProxyOffersDirectRetry() {
        val subId = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Sub", url = serve(link("direct", 1001))))
        // The core runs, but nothing listens on its HTTP proxy port, so the fetch over it fails.
        MmkvManager.encodeSettings("pref_socks_port", (closedPort - 1).toString())
        // The core needs a selected profile; this one points at the listener, and startCoreLoop
        // must report that the core started.
        MmkvManager.encodeServerConfig("", ProfileItem(remarks = "core", server = "127.0.0.1", serverPort = listener.localPort.toString()))
        assertTrue(CoreServiceManager.startCoreLoop(null))
        val vm = newViewModel()

        vm.onAction(MainAction.UpdateSubscriptions)
        idleUntil { vm.uiState.value.directRetrySubIds.isNotEmpty() }
        // Only the subscription whose fetch failed over the proxy is offered for a direct retry.
        assertEquals(listOf(subId), vm.uiState.value.directRetrySubIds)
        // The failed fetch imported nothing.
        assertTrue(vm.rows(subId).isEmpty())

        vm.onAction(MainAction.RetrySubscriptionsDirect)
        // The direct retry reaches the local server, imports its link and empties the retry list.
        idleUntil { vm.rows(subId).isNotEmpty() }
        assertEquals(listOf("direct"), vm.rows(subId).map { it.remarks })
        assertTrue(vm.uiState.value.directRetrySubIds.isEmpty())
    }

    @Test
    fun sharedLinkImportsBack() {
        val vm = newViewModel()
        importInto(vm, link("shared", 1001))
        val guid = vm.rows().single().guid

        vm.onAction(MainAction.ShareClipboard(guid))
        // Removing every server means the import below can only come from the clipboard.
        vm.onAction(MainAction.RemoveAllServers)
        idleUntil { vm.rows().isEmpty() }
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // Only the scheme, host and port prefix of the shared link is checked.
        assertTrue(clip.startsWith("masque://127.0.0.1:1001"))

        vm.onAction(MainAction.ImportClipboard)
        idleUntil { vm.rows().isNotEmpty() }
        val profile = vm.rows().single().profile
        // The round trip keeps the remarks, the address and the port.
        assertEquals(listOf("shared", "127.0.0.1", "1001"), listOf(profile.remarks, profile.server, profile.serverPort))
    }
}
