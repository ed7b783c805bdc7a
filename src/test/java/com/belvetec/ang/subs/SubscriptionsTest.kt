/*
 * The subscription screens: a subscription added through the editor (an insecure URL refused
 * until allowed), one updated from a local HTTP server, and the list reordered and a row removed.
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
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.SubEditActivity
import com.belvetec.ang.ui.mobile.SubSettingActivity
import com.belvetec.ang.ui.mobile.SubSettingReorderHandler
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

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)

    private fun remarks() = MmkvManager.decodeSubscriptions().map { it.subscription.remarks }

    @Test
    fun addThroughEditorRefusingAnInsecureUrl() {
        val list = ActivityScenario.launch(SubSettingActivity::class.java)
        compose.onNodeWithContentDescription("Add subscription").performClick()
        lateinit var intent: android.content.Intent
        list.onActivity { intent = shadowOf(it).nextStartedActivity }
        list.close()

        ActivityScenario.launch<SubEditActivity>(intent)
        type("Remarks", "Mine")
        type("URL", "http://127.0.0.1/sub")
        compose.onNodeWithContentDescription("Save").performClick()
        compose.onNodeWithText("Invalid URL").assertExists()
        assertTrue(remarks().isEmpty())

        compose.onNodeWithText("Sub allow insecure URL").performScrollTo().performClick()
        compose.onNodeWithContentDescription("Save").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Mine"), remarks())
        assertTrue(MmkvManager.decodeSubscriptions()[0].subscription.allowInsecureUrl)
    }

    @Test
    fun updateFromLocalServer() {
        val body = "masque://127.0.0.1:1001?#alpha\nmasque://127.0.0.1:1002?#beta"
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/sub") { ex ->
            ex.sendResponseHeaders(200, body.length.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/sub"
            val subId = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Local", url = url, allowInsecureUrl = true))
            ActivityScenario.launch(SubSettingActivity::class.java)
            compose.onNodeWithContentDescription("Update subscription").performClick()
            // The download runs on an IO thread: wait in real time, idling the UI.
            repeat(200) { if (MmkvManager.decodeServerList(subId).size < 2) Thread.sleep(50).also { compose.waitForIdle() } }
            val names = MmkvManager.decodeServerList(subId).map { MmkvManager.decodeServerConfig(it)?.remarks }
            assertEquals(listOf("alpha", "beta"), names)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun reorderThenRemoveWithConfirm() {
        listOf("A", "B", "C").forEach { MmkvManager.encodeSubscription("", SubscriptionItem(remarks = it)) }
        MmkvManager.encodeSettings("pref_confirm_remove", true)
        val scenario = ActivityScenario.launch(SubSettingActivity::class.java)
        compose.waitForIdle()
        // The list's onMove calls the handler with the dragged row's index and its drop index.
        scenario.onActivity { runBlocking { SubSettingReorderHandler(it.viewModel).onMove(0, 2) } }
        assertEquals(listOf("B", "C", "A"), remarks())

        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        assertEquals(3, remarks().size)
        compose.onNodeWithText("Delete").performClick()
        compose.waitForIdle()
        assertEquals(listOf("C", "A"), remarks())
        compose.onNodeWithText("B").assertDoesNotExist()
    }
}
