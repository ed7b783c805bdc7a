/*
 * The TV main screen from TvMainActivity on a TV-sized screen: servers stored in two groups shown
 * per tab, search (Back clears it), selecting a server, deleting one after confirming, moving one
 * with the remote (hold centre, arrow, press centre), deleting duplicates from the more menu,
 * sharing as a QR code, starting the service from the top bar, and opening the TV settings from
 * the drawer. The open main screen follows double column display and the all-servers tab turned
 * on in the TV settings.
 */
package com.belvetec.ang.tv

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.service.CoreProxyService
import com.belvetec.ang.ui.tv.main.TvMainActivity
import com.belvetec.ang.ui.tv.settings.TvSettingsActivity
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "+w960dp-h540dp-land-television-mdpi")
class TvMainScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Port 0 lets the system choose a free port on loopback, with a backlog of 1, and every saved
     * profile points at that port, so each server address has a live listener during a test.
     */
    private val listener = ServerSocket(0, 1, InetAddress.getLoopbackAddress())

    /**
     * JUnit builds a fresh instance for each test, so each test gets a new socket; the core loop
     * is stopped before that socket is closed.
     */
    @After
    fun tearDown() {
        CoreServiceManager.stopCoreLoop()
        listener.close()
    }

    /**
     * Returns the key that encodeServerConfig gives back, which the tests compare with
     * getSelectServer and decodeServerList; Gamma gets a subscription id here.
     */
    private fun save(remarks: String, subId: String = "") = MmkvManager.encodeServerConfig(
        "",
        ProfileItem(remarks = remarks, server = "127.0.0.1", serverPort = listener.localPort.toString(), subscriptionId = subId),
    )

    /**
     * Polls for up to 5000 ms until at least one node has exactly this text, or until none has it
     * when shown is false; waitUntil throws on timeout and fails the test.
     */
    private fun waitFor(text: String, shown: Boolean = true) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() == shown }

    @Test
    fun tabsSearchSelectAndDelete() {
        val alpha = save("Alpha")
        val beta = save("Beta")
        val subId = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Work"))
        save("Gamma", subId)
        val scenario = ActivityScenario.launch(TvMainActivity::class.java)

        waitFor("Alpha")
        compose.onNodeWithText("Gamma").assertDoesNotExist()
        // Alpha and Beta have no subscription and Gamma has the Work one, so the Work tab shows
        // only Gamma and Local brings back the other two.
        compose.onNodeWithText("Work").performClick()
        waitFor("Gamma")
        compose.onNodeWithText("Alpha").assertDoesNotExist()
        compose.onNodeWithText("Local").performClick()

        compose.onNodeWithContentDescription("Search").performClick()
        // onNode needs exactly one match, and the search field opened above is the one node that
        // takes text; "bet" keeps Beta and drops Alpha.
        compose.onNode(hasSetTextAction()).performTextInput("bet")
        waitFor("Alpha", shown = false)
        compose.onNodeWithText("Beta").performClick()
        assertEquals(beta, MmkvManager.getSelectServer())
        // Back goes through the activity's OnBackPressedDispatcher, and waiting for Alpha confirms
        // that the filter is gone.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Alpha")

        // The row's delete icon is matched by content description under the Alpha row, so the
        // dialog's Delete text button found next does not clash with it.
        compose.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("Alpha"))).performClick()
        compose.onNodeWithText("Delete this profile?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        waitFor("Alpha", shown = false)
        assertFalse(alpha in MmkvManager.decodeServerList())
    }

    @Test
    fun holdCentreAndArrowMovesServer() {
        val alpha = save("Alpha")
        val beta = save("Beta")
        ActivityScenario.launch(TvMainActivity::class.java)
        waitFor("Alpha")
        val row = compose.onNodeWithText("Alpha")
        // Focus must be on the row before performKeyInput, so that the key events reach it.
        row.performSemanticsAction(SemanticsActions.RequestFocus)
        row.performKeyInput {
            // Held past the repeat delay: picked up, not clicked.
            keyDown(Key.DirectionCenter)
            advanceEventTime(700)
            keyUp(Key.DirectionCenter)
            // After the long press has picked up Alpha, one step down moves it past Beta, and the
            // later centre press drops it there.
            pressKey(Key.DirectionDown)
            advanceEventTime(500)
            pressKey(Key.DirectionCenter)
        }
        // Alpha was saved first, so the test passes once the stored order has Beta ahead of Alpha.
        compose.waitUntil(5000) { MmkvManager.decodeServerList("") == listOf(beta, alpha) }
    }

    @Test
    fun moreMenuDeletesDuplicatesAndShareShowsQrCode() {
        // Two profiles with the same fields and different keys, so deleting duplicates should
        // leave exactly one.
        save("Alpha")
        save("Alpha")
        ActivityScenario.launch(TvMainActivity::class.java)
        waitFor("Alpha")
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Delete duplicate servers").performClick()
        compose.onNodeWithText("Delete duplicate profiles?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5000) { MmkvManager.decodeServerList().size == 1 }
        // The removed row leaves the screen on the next recomposition.
        val share = hasContentDescription("Configuration share") and hasAnyAncestor(hasText("Alpha"))
        // onNode at the share click throws on more than one match, so this waits until the second
        // Alpha row's share button is gone.
        compose.waitUntil(5000) { compose.onAllNodes(share).fetchSemanticsNodes().size == 1 }

        compose.onNode(share).performClick()
        compose.onNodeWithText("Share as QR code").performClick()
        compose.waitUntil(5000) { compose.onAllNodes(hasContentDescription("QR code")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Back").performClick()
        // Closing with Back must remove every QR code node, not just hide it.
        compose.waitUntil(5000) { compose.onAllNodes(hasContentDescription("QR code")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun startServiceFromTopBar() {
        save("Alpha")
        val scenario = ActivityScenario.launch(TvMainActivity::class.java)
        compose.onNodeWithText("Not connected").assertExists()
        compose.onNodeWithContentDescription("Start or stop service").performClick()
        // waitForIdle lets the click finish, so the start request is recorded before it is read
        // below.
        compose.waitForIdle()
        // Robolectric records the started service; start it as Android would.
        scenario.onActivity { activity ->
            val intent = shadowOf(activity.application).nextStartedService
            assertEquals(CoreProxyService::class.java.name, intent.component!!.className)
            Robolectric.buildService(CoreProxyService::class.java, intent).create().startCommand(0, 1)
        }
        // hasText matches whole text by default, so "Not connected" does not satisfy this wait.
        waitFor("Connected")
    }

    @Test
    fun tvSettingsReachOpenMainScreen() {
        save("Alpha")
        save("Beta")
        save("Gamma", MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "Work")))
        ActivityScenario.launch(TvMainActivity::class.java)
        waitFor("Alpha")
        // use closes the settings scenario after the toggles, and the main activity launched
        // before is still open.
        ActivityScenario.launch(TvSettingsActivity::class.java).use {
            // UI settings opens the page holding the two switches; performScrollTo brings each
            // item into view before the click.
            for (label in listOf("UI settings", "Double column display", "Group all display")) {
                compose.onNodeWithText(label).performScrollTo().performClick()
            }
        }
        // The All tab only appears once "Group all display" is on.
        waitFor("All")
        compose.onNodeWithText("All").performClick()
        waitFor("Gamma")
        // Equal top edges mean Alpha and Beta share one row, which shows the double column layout.
        assertEquals(compose.onNodeWithText("Alpha").getBoundsInRoot().top, compose.onNodeWithText("Beta").getBoundsInRoot().top)
    }

    @Test
    fun drawerOpensTvSettings() {
        val scenario = ActivityScenario.launch(TvMainActivity::class.java)
        compose.onNodeWithContentDescription("Open navigation").performClick()
        compose.onNodeWithText("Settings").assertIsDisplayed().performClick()
        scenario.onActivity {
            // Robolectric records the intent rather than starting the activity, so the test checks
            // the target class name.
            assertEquals(TvSettingsActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
        }
    }
}
