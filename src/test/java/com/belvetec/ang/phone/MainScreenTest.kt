/*
 * The phone main screen from MainActivity: servers stored in two groups shown per tab, search,
 * selecting a server, deleting one after confirming, starting the service from the bottom bar,
 * and opening settings from the drawer. The open main screen follows what the editors and the
 * settings change: a saved or deleted server, double column display, the all-servers tab.
 */
package com.belvetec.ang.phone

import android.app.Application
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.service.CoreProxyService
import com.belvetec.ang.ui.mobile.SettingsActivity
import com.belvetec.ang.ui.mobile.compose.ThemeManager
import com.belvetec.ang.ui.mobile.main.MainActivity
import com.belvetec.ang.ui.mobile.server.BaseServerActivity
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Saved profiles point at this bound loopback port, so they refer to a live socket.
     */
    private val listener = ServerSocket(0, 1, InetAddress.getLoopbackAddress())

    @After
    fun tearDown() {
        // Stops the core started in the service test and releases the listener's port.
        CoreServiceManager.stopCoreLoop()
        listener.close()
    }

    /**
     * Stores a server pointing at the listener. With a subscription id it goes into that group;
     * with the default it goes into the local group, as the Delta check below shows.
     */
    private fun save(remarks: String, subId: String = "") = MmkvManager.encodeServerConfig(
        "",
        ProfileItem(remarks = remarks, server = "127.0.0.1", serverPort = listener.localPort.toString(), subscriptionId = subId),
    )

    @Test
    fun tabsSearchSelectAndDelete() {
        val alpha = save("Alpha")
        val beta = save("Beta")
        // A subscription named Work adds a second tab next to Local.
        val subId = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Work"))
        save("Gamma", subId)
        ActivityScenario.launch(MainActivity::class.java)

        // The screen opens on the Local tab, so Alpha appears and Gamma, stored under Work, does
        // not.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Alpha")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Gamma").assertDoesNotExist()
        compose.onNodeWithText("Work").performClick()
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Gamma")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Alpha").assertDoesNotExist()
        compose.onNodeWithText("Local").performClick()

        compose.onNodeWithContentDescription("Search").performClick()
        // "bet" matches only Beta, so the wait is for Alpha to disappear.
        compose.onNode(hasSetTextAction()).performTextInput("bet")
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Alpha")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Beta").performClick()
        // Clicking a row makes it the selected server in storage.
        assertEquals(beta, MmkvManager.getSelectServer())
        // Leaving search brings the full list back.
        compose.onNodeWithContentDescription("Back").performClick()

        compose.waitUntil(5000) { compose.onAllNodes(hasText("Alpha")).fetchSemanticsNodes().isNotEmpty() }
        // Every row has a More button, and hasAnyAncestor narrows the match to the one inside
        // Alpha's row.
        compose.onNode(hasContentDescription("More") and hasAnyAncestor(hasText("Alpha"))).performClick()
        compose.onNodeWithText("Delete server").performClick()
        compose.onNodeWithText("Delete this profile?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Alpha")).fetchSemanticsNodes().isEmpty() }
        // The confirmed delete also removes the server from storage.
        assertFalse(alpha in MmkvManager.decodeServerList())
    }

    /**
     * Waits until the text's presence equals shown; with shown false it waits for the text to
     * disappear.
     */
    private fun waitFor(text: String, shown: Boolean = true) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() == shown }

    // Opens the screen the main screen just asked for; closing it stands for Android removing it.
    private fun openStarted(): ActivityScenario<BaseServerActivity> =
        ActivityScenario.launch(shadowOf(app).nextStartedActivity)

    @Test
    fun editorSaveAndDeleteShowOnOpenMainScreen() {
        // Turns on the all-servers tab before the main screen opens.
        MmkvManager.encodeSettings("pref_group_all_display", true)
        val subId = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Work"))
        save("Gamma", subId)
        ActivityScenario.launch(MainActivity::class.java)
        // Gamma, stored only under Work, is visible at once, which shows the screen opened on the
        // all-servers tab.
        waitFor("Gamma")
        compose.onNodeWithText("All").assertExists()

        // Added on the all-servers tab: stored in the local group.
        compose.onNodeWithContentDescription("Add config").performClick()
        compose.onNodeWithText("Add MASQUE server").performClick()
        // The editor is closed after saving, and the still-open main screen must then list Delta.
        openStarted().use {
            compose.onNode(hasSetTextAction() and hasText("Remarks")).performScrollTo().performTextReplacement("Delta")
            compose.onNodeWithContentDescription("Save").performClick()
        }
        waitFor("Delta")
        // A newly saved server is appended at the end of the stored list.
        val delta = MmkvManager.decodeServerList().last()
        assertEquals("", MmkvManager.decodeServerConfig(delta)!!.subscriptionId)

        compose.onNode(hasContentDescription("More") and hasAnyAncestor(hasText("Delta"))).performClick()
        compose.onNodeWithText("Edit config").performClick()
        openStarted().use {
            compose.onNodeWithContentDescription("Delete server").performClick()
            compose.onNodeWithText("Delete").performClick()
        }
        // Deleting from the editor removes Delta from the open list and leaves Gamma.
        waitFor("Delta", shown = false)
        compose.onNodeWithText("Gamma").assertExists()
    }

    @Test
    fun settingsReachOpenMainScreen() {
        save("Alpha")
        save("Beta")
        save("Gamma", MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Work")))
        ActivityScenario.launch(MainActivity::class.java)
        waitFor("Alpha")
        // A fresh install shows dynamic colour on in settings, and the theme uses it.
        assertTrue(ThemeManager.dynamicColorEnabled.value)

        // Settings are changed in their own activity while the main screen stays open, and the
        // main screen must reflect them once settings close.
        ActivityScenario.launch(SettingsActivity::class.java).use {
            // "UI settings" opens the page that holds the two toggles switched next.
            compose.onNodeWithText("UI settings").performScrollTo().performClick()
            compose.onNodeWithText("Double column display").performScrollTo().performClick()
            compose.onNodeWithText("Group all display").performScrollTo().performClick()
        }
        // The All tab appears without relaunching the main screen.
        waitFor("All")
        compose.onNodeWithText("All").performClick()
        waitFor("Gamma")
        // With two columns, Alpha and Beta sit side by side, so their rows share the same top
        // edge.
        assertEquals(compose.onNodeWithText("Alpha").getBoundsInRoot().top, compose.onNodeWithText("Beta").getBoundsInRoot().top)
    }

    @Test
    fun startServiceAndSeeItRunning() {
        save("Alpha")
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Not connected").assertExists()
        compose.onNodeWithContentDescription("Start service").performClick()
        // waitForIdle lets the click's service start be recorded before it is read.
        compose.waitForIdle()
        // Robolectric records the started service; start it as Android would.
        scenario.onActivity { activity ->
            val intent = shadowOf(activity.application).nextStartedService
            assertEquals(CoreProxyService::class.java.name, intent.component!!.className)
            // The service is built from the recorded intent, then created and sent one start
            // command with flags 0 and start id 1.
            Robolectric.buildService(CoreProxyService::class.java, intent).create().startCommand(0, 1)
        }
        // hasText matches the whole text, so "Not connected" does not end this wait; only the
        // running state's "Connected" does.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Connected")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Stop service").assertExists()
    }

    @Test
    fun drawerOpensSettings() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithContentDescription("Open navigation").performClick()
        compose.onNodeWithText("Settings").performClick()
        scenario.onActivity {
            // The drawer entry is checked through the recorded intent only; settings is not
            // launched.
            assertEquals(SettingsActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
        }
    }
}
