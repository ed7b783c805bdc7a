/*
 * The app picker and the per-app proxy screen over three apps installed in the package manager:
 * two picked apps come back as the picker's result; on the per-app screen a toggle, a search and
 * an invert change the saved package set, both switches take taps, and a list from a local
 * server selects in bypass mode every app it does not name.
 */
package com.belvetec.ang.subs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.AppPickerActivity
import com.belvetec.ang.ui.mobile.PREF_PER_APP_PROXY_SET
import com.belvetec.ang.ui.mobile.PerAppProxyActivity
import com.belvetec.ang.vm.PREF_BYPASS_APPS
import com.belvetec.ang.vm.PREF_PER_APP_PROXY
import com.belvetec.ang.vm.PREF_PER_APP_PROXY_LIST_URL
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Installs three labelled apps into Robolectric's package manager before each test and drives
 * AppPickerActivity and PerAppProxyActivity, reading their choices back from the activity result
 * or from MmkvManager's per-app settings. App loading and the list download run off the main
 * thread, so waitFor idles Compose and sleeps in real time until a condition holds. The list test
 * serves a package list from a JDK HttpServer on the loopback address and points the list URL
 * setting at it.
 */
@RunWith(RobolectricTestRunner::class)
class AppPickerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun installApps() {
        // Package names are the lowercased labels, Alpha as com.example.alpha and so on, which the
        // asserted package lists rely on.
        listOf("Alpha", "Beta", "Gamma").forEach { name ->
            val pkg = "com.example.${name.lowercase()}"
            shadowOf(app.packageManager).installPackage(
                PackageInfo().apply {
                    packageName = pkg
                    applicationInfo = ApplicationInfo().apply {
                        packageName = pkg
                        // The label the screens show, by which the tests search and click.
                        nonLocalizedLabel = name
                    }
                },
            )
        }
    }

    // The apps and the list download come from IO threads: wait in real time, idling the UI.
    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds of idling and a 50 ms sleep, about 10 s, returning early once done
        // holds; reaching the limit is not itself a failure.
        repeat(200) {
            compose.waitForIdle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Gamma is the last of the three apps, so its row showing means the list has loaded.
     */
    private fun waitForApps() = waitFor { compose.onAllNodesWithText("Gamma").fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun pickTwoAppsAndReadTheResult() {
        // An empty preselection, so the result holds only the apps picked below.
        val intent = Intent(app, AppPickerActivity::class.java).putStringArrayListExtra("selected_packages", arrayListOf())
        val scenario = ActivityScenario.launchActivityForResult<AppPickerActivity>(intent)
        waitForApps()
        compose.onNodeWithText("Alpha").performClick()
        compose.onNodeWithText("Gamma").performClick()
        // Finishing the activity is what hands back its result.
        scenario.onActivity { it.finish() }

        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The result lists the picked packages as alpha then gamma.
        assertEquals(listOf("com.example.alpha", "com.example.gamma"), scenario.result.resultData.getStringArrayListExtra("selected_packages"))
    }

    @Test
    fun perAppToggleSearchInvert() {
        ActivityScenario.launch(PerAppProxyActivity::class.java)
        waitForApps()
        compose.onNodeWithText("Alpha").performClick()
        compose.waitForIdle()
        assertEquals("com.example.alpha", MmkvManager.decodeSettingsString(PREF_PER_APP_PROXY_SET))

        compose.onNodeWithContentDescription("Search").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("gam")
        // Searching "gam" keeps only Gamma; Back then closes the search.
        compose.onNodeWithText("Alpha").assertDoesNotExist()
        compose.onNodeWithText("Gamma").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()

        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Invert selection").performClick()
        compose.waitForIdle()
        // With only alpha chosen, inverting over the three apps leaves beta and gamma, stored
        // comma-joined.
        assertEquals("com.example.beta,com.example.gamma", MmkvManager.decodeSettingsString(PREF_PER_APP_PROXY_SET))
    }

    // Tests measure text at about a pixel a character: only on a screen this narrow do the labels
    // fill their half of the row, as the real labels do on a phone.
    @Test
    @Config(qualifiers = "w160dp")
    fun perAppAndBypassSwitchesTakeTaps() {
        ActivityScenario.launch(PerAppProxyActivity::class.java)
        waitForApps()
        // The first switch is per-app proxy and the second bypass, as the assertions below check.
        val switches = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch))
        switches[0].performClick()
        switches[1].performClick()
        compose.waitForIdle()
        assertTrue(MmkvManager.decodeSettingsBool(PREF_PER_APP_PROXY))
        assertTrue(MmkvManager.decodeSettingsBool(PREF_BYPASS_APPS))
    }

    @Test
    fun proxyListFromUrlInBypassMode() {
        // Port 0 lets the system pick a free port; backlog 0 leaves the backlog to the system
        // default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/list") { ex ->
            val body = "com.example.beta\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            MmkvManager.encodeSettings(PREF_PER_APP_PROXY_LIST_URL, "http://127.0.0.1:${server.address.port}/list")
            MmkvManager.encodeSettings(PREF_BYPASS_APPS, true)
            ActivityScenario.launch(PerAppProxyActivity::class.java)
            waitForApps()
            compose.onNodeWithContentDescription("More").performClick()
            // This menu entry downloads the list from the URL setting and applies it to the saved
            // set.
            compose.onNodeWithText("Select proxy app").performClick()
            // The set is only stored once the download has been applied, so a null means it is
            // still running.
            waitFor { MmkvManager.decodeSettingsString(PREF_PER_APP_PROXY_SET) != null }
            // In bypass mode the downloaded list is inverted: every installed app it does not
            // name, alpha and gamma, is selected.
            assertEquals("com.example.alpha,com.example.gamma", MmkvManager.decodeSettingsString(PREF_PER_APP_PROXY_SET))
        } finally {
            // Stops the server at once, with no delay for open exchanges.
            server.stop(0)
        }
    }
}
