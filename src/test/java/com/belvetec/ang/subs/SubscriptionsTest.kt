/*
 * The subscription screens: a subscription added through the editor (an insecure URL refused
 * until allowed), one updated from a local HTTP server, the traffic its reply reports shown on its
 * row, the result of updating a success, a failure and a disabled one, and the list reordered and
 * a row removed.
 */
package com.belvetec.ang.subs

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.dto.entities.SubscriptionUsageInfo
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.SubEditActivity
import com.belvetec.ang.ui.mobile.SubSettingActivity
import com.belvetec.ang.ui.mobile.SubSettingReorderHandler
import com.belvetec.ang.ui.mobile.main.MainActivity
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Drives SubSettingActivity, SubEditActivity and MainActivity and checks the subscriptions and
 * servers they store in MmkvManager. Updates fetch from a JDK HttpServer on the loopback address,
 * which serve starts on a free port, hands to the test as a base URL and stops afterwards; the
 * userinfo field decides whether its replies carry the subscription-userinfo header. Downloads run
 * on IO threads, so the tests wait in real time for stored state or on-screen text to change
 * before asserting.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)

    /**
     * Stored subscriptions' remarks in their stored order, which the reorder test compares.
     */
    private fun remarks() = MmkvManager.decodeSubscriptions().map { it.subscription.remarks }

    @Test
    fun addThroughEditorRefusingAnInsecureUrl() {
        val list = ActivityScenario.launch(SubSettingActivity::class.java)
        compose.onNodeWithContentDescription("Add subscription").performClick()
        lateinit var intent: android.content.Intent
        // The Add button only starts the editor; its intent is taken from the activity and
        // relaunched on its own after the list is closed.
        list.onActivity { intent = shadowOf(it).nextStartedActivity }
        list.close()

        ActivityScenario.launch<SubEditActivity>(intent)
        type("Remarks", "Mine")
        // A plain http URL, which the editor refuses unless insecure URLs are allowed.
        type("URL", "http://127.0.0.1/sub")
        compose.onNodeWithContentDescription("Save").performClick()
        // The refused save leaves an error message and stores nothing.
        compose.onNodeWithText("Invalid URL").assertExists()
        assertTrue(remarks().isEmpty())

        // Allowing insecure URLs lets the same http address save on the next try.
        compose.onNodeWithText("Sub allow insecure URL").performScrollTo().performClick()
        compose.onNodeWithContentDescription("Save").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Mine"), remarks())
        assertTrue(MmkvManager.decodeSubscriptions()[0].subscription.allowInsecureUrl)
    }

    @Test
    fun updateFromLocalServer() {
        // Two share links whose names after # are alpha and beta, in that order.
        val body = "masque://127.0.0.1:1001?#alpha\nmasque://127.0.0.1:1002?#beta"
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/sub") { ex ->
            ex.sendResponseHeaders(200, body.length.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/sub"
            // The server speaks plain http, so the subscription must allow insecure URLs to be
            // fetched.
            val subId = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Local", url = url, allowInsecureUrl = true))
            ActivityScenario.launch(SubSettingActivity::class.java)
            compose.onNodeWithContentDescription("Update subscription").performClick()
            // The download runs on an IO thread: wait in real time, idling the UI.
            repeat(200) { if (MmkvManager.decodeServerList(subId).size < 2) Thread.sleep(50).also { compose.waitForIdle() } }
            // The servers are expected in the order the body lists them.
            val names = MmkvManager.decodeServerList(subId).map { MmkvManager.decodeServerConfig(it)?.remarks }
            assertEquals(listOf("alpha", "beta"), names)
        } finally {
            server.stop(0)
        }
    }

    // Serves two configs at /ok, with the subscription-userinfo header while userinfo is set, and
    // 404 at any other path.
    private var userinfo: String? = null

    private fun serve(test: (String) -> Unit) {
        val body = "masque://127.0.0.1:1001?#alpha\nmasque://127.0.0.1:1002?#beta"
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            if (ex.requestURI.path == "/ok") {
                userinfo?.let { ex.responseHeaders.add("subscription-userinfo", it) }
                // The body is ASCII, so the character count is the byte count sent as the fixed
                // length.
                ex.sendResponseHeaders(200, body.length.toLong())
                ex.responseBody.use { it.write(body.toByteArray()) }
            } else {
                // A length of -1 sends the 404 with no body.
                ex.sendResponseHeaders(404, -1)
            }
            // Closing the exchange ends the reply in both branches.
            ex.close()
        }
        server.start()
        try {
            test("http://127.0.0.1:${server.address.port}")
        } finally {
            server.stop(0)
        }
    }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun trafficReportedByTheServerShowsOnItsRow() = serve { base ->
        val sub = { name: String -> SubscriptionItem(remarks = name, url = "$base/ok", allowInsecureUrl = true) }
        val withInfo = MmkvManager.encodeSubscription("", sub("With info"))
        val plain = MmkvManager.encodeSubscription("", sub("Plain"))
        ActivityScenario.launch(SubSettingActivity::class.java)
        // Rows follow the order the subscriptions were added, so row 0 is With info and row 1
        // Plain; waiting for lastUpdated to change makes sure each update finished before the next
        // step.
        fun update(row: Int, subId: String) {
            val before = MmkvManager.decodeSubscription(subId)!!.lastUpdated
            compose.onAllNodesWithContentDescription("Update subscription")[row].performClick()
            compose.waitUntil(10_000) { MmkvManager.decodeSubscription(subId)!!.lastUpdated != before }
        }

        // Updated while userinfo is still null, so Plain gets no traffic footer.
        update(1, plain)
        userinfo = "upload=1024; download=2048; total=10737418240"
        update(0, withInfo)
        // 1024 + 2048 = 3072 bytes show as 3.00 KB, and 10737418240 = 10 × 1024³ bytes as 10.00
        // GB.
        waitForText("Traffic: 3.00 KB / 10.00 GB")
        // Only the row whose reply carried the header has a footer.
        assertEquals(1, compose.onAllNodes(hasText("Traffic:", substring = true)).fetchSemanticsNodes().size)

        // No total this time: 5120 bytes show as 5.00 KB, and the missing total as Unlimited.
        userinfo = "upload=0; download=5120"
        update(0, withInfo)
        waitForText("Traffic: 5.00 KB / Unlimited")
        // A reply without the header keeps what was stored.
        userinfo = null
        update(0, withInfo)
        // The stored usage still matches the previous reply rather than being cleared.
        assertEquals(SubscriptionUsageInfo(5120, 0), MmkvManager.decodeSubscription(withInfo)!!.usageInfo)
    }

    @Test
    fun updateResultCountsSuccessFailureAndDisabled() = serve { base ->
        MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Ok", url = "$base/ok", allowInsecureUrl = true))
        // The server answers /gone with 404, so this one fails.
        MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Gone", url = "$base/gone", allowInsecureUrl = true))
        // The disabled one points at the working URL, so being disabled is the only thing that
        // keeps it from counting.
        MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Off", url = "$base/ok", enabled = false))
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Sub update").performClick()
        // The disabled subscription is not fetched, so it counts nowhere.
        waitForText("Subscriptions updated: 1 (2 configs), failed: 1, skipped: 0")
    }

    @Test
    fun reorderThenRemoveWithConfirm() {
        listOf("A", "B", "C").forEach { MmkvManager.encodeSubscription("", SubscriptionItem(remarks = it)) }
        // With confirm on, Delete opens a dialog and nothing is removed until it is confirmed.
        MmkvManager.encodeSettings("pref_confirm_remove", true)
        val scenario = ActivityScenario.launch(SubSettingActivity::class.java)
        compose.waitForIdle()
        // The list's onMove calls the handler with the dragged row's index and its drop index.
        scenario.onActivity { runBlocking { SubSettingReorderHandler(it.viewModel).onMove(0, 2) } }
        assertEquals(listOf("B", "C", "A"), remarks())

        // The first Delete icon now belongs to B.
        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        // Still three: the dialog is waiting for confirmation.
        assertEquals(3, remarks().size)
        // The only node with the text Delete is the dialog's button, since the row icons carry it
        // as a content description.
        compose.onNodeWithText("Delete").performClick()
        compose.waitForIdle()
        assertEquals(listOf("C", "A"), remarks())
        compose.onNodeWithText("B").assertDoesNotExist()
    }
}
