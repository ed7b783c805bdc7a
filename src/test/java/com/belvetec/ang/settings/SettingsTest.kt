/*
 * The phone and TV settings screens: a switch, an edit value and a list choice reach MmkvManager;
 * an invalid observatory interval is refused; turning the tunnel off turns the local proxy on.
 * The root service's rules follow the per-app choice, and the TV root switch turns back off when
 * root is refused.
 */
package com.belvetec.ang.settings

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.root.RootManager
import com.belvetec.ang.service.CoreRootService
import com.belvetec.ang.ui.mobile.PREF_PER_APP_PROXY_SET
import com.belvetec.ang.ui.mobile.SettingsActivity
import com.belvetec.ang.ui.tv.settings.TvSettingsActivity
import com.belvetec.ang.vm.PREF_BYPASS_APPS
import com.belvetec.ang.vm.PREF_PER_APP_PROXY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rootshell.Shell

/**
 * Drives SettingsActivity and TvSettingsActivity through their composed rows and reads the results
 * from MmkvManager, and starts CoreRootService directly to see the iptables rules it hands to
 * rootshell.Shell. The click and type helpers scroll a row into view before acting on it. The TV
 * tests use a television, landscape qualifier so the TV layout is built. Shell.granted decides
 * whether root is granted; the root-rules test sets it back to false and asks again, so later
 * tests see root refused.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Scrolls first, since a row further down the list may not be laid out yet and a click on it
     * would not land.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)

    @Test
    fun phoneRowsAreStored() {
        ActivityScenario.launch(SettingsActivity::class.java)
        click("UI settings")
        click("Speed enabled")
        click("Night mode")
        // Choosing Dark is stored as "2" in pref_ui_mode_night.
        click("Dark")
        click("Core settings")
        type("Remote DNS", "1.1.1.1")
        compose.waitForIdle()
        assertTrue(MmkvManager.decodeSettingsBool("pref_speed_enabled"))
        assertEquals("2", MmkvManager.decodeSettingsString("pref_ui_mode_night"))
        assertEquals("1.1.1.1", MmkvManager.decodeSettingsString("pref_remote_dns"))
    }

    @Test
    fun invalidObservatoryIntervalIsRefused() {
        ActivityScenario.launch(SettingsActivity::class.java)
        click("Observatory settings")
        type("Observatory least ping interval", "10m")
        // "10m" is accepted and stored; "soon" is then refused, so the stored value stays "10m"
        // instead of becoming the bad text.
        type("Observatory least ping interval", "soon")
        compose.waitForIdle()
        assertEquals("10m", MmkvManager.decodeSettingsString("pref_observatory_least_ping_interval"))
    }

    @Test
    fun tunnelOffTurnsLocalProxyOn() {
        MmkvManager.encodeSettings("pref_enable_local_proxy", false)
        ActivityScenario.launch(SettingsActivity::class.java)
        click("VPN settings")
        // The tunnel switch starts on, so this click turns it off, which should turn the local
        // proxy on as well.
        click("Use hev tunnel")
        compose.waitForIdle()
        // With a default of true, a missing key would fail this check: the value must have been
        // stored as false.
        assertEquals(false, MmkvManager.decodeSettingsBool("pref_use_hev_tunnel_v2", true))
        assertTrue(MmkvManager.decodeSettingsBool("pref_enable_local_proxy"))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun tvRowsAreStored() {
        ActivityScenario.launch(TvSettingsActivity::class.java)
        click("UI settings")
        click("Speed enabled")
        click("Language")
        click("English")
        click("Core settings")
        // On TV a value row opens a dialog with a single text field, which the next line finds
        // without a label.
        click("Remote DNS")
        compose.onNode(hasSetTextAction()).performTextReplacement("8.8.8.8")
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        assertTrue(MmkvManager.decodeSettingsBool("pref_speed_enabled"))
        assertEquals("en", MmkvManager.decodeSettingsString("pref_language"))
        assertEquals("8.8.8.8", MmkvManager.decodeSettingsString("pref_remote_dns"))
    }

    @Test
    fun rootRulesFollowPerAppChoice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.alpha"
            // The uid 10001 is what the expected rules below name for this package.
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.alpha"; uid = 10001 }
        })
        MmkvManager.setSelectServer(MmkvManager.encodeServerConfig("", ProfileItem(remarks = "local", server = "127.0.0.1", serverPort = "1080")))
        MmkvManager.encodeSettings(PREF_PER_APP_PROXY, true)
        // The set also names a package that is not installed; only one rule comes out for the
        // installed app, so unknown packages are skipped.
        MmkvManager.encodeSettings(PREF_PER_APP_PROXY_SET, "com.example.alpha,com.example.removed")
        // Every redirecting rule sends TCP to the socks port read from the settings.
        val redirect = "-p tcp -j REDIRECT --to-ports ${SettingsManager.getSocksPort()}"
        Shell.granted = true
        try {
            // Proxy mode: one rule, redirecting only the chosen app's uid.
            assertEquals(listOf("iptables -t nat -A OUTPUT -m owner --uid-owner 10001 $redirect"), rootRules())
            MmkvManager.encodeSettings(PREF_BYPASS_APPS, true)
            // Bypass mode: the chosen app returns early, and all other traffic except this app's
            // own uid is redirected.
            assertEquals(
                listOf(
                    "iptables -t nat -A OUTPUT -m owner --uid-owner 10001 -j RETURN",
                    "iptables -t nat -A OUTPUT -m owner ! --uid-owner ${app.applicationInfo.uid} $redirect",
                ),
                rootRules(),
            )
        } finally {
            // The remembered answer goes back to "not granted" for the tests after this one.
            Shell.granted = false
            RootManager.requestRoot()
        }
    }

    // Starts the root service as Android would and returns the rules it gave the shell; stopping it
    // removes the same rules, though the per-app choices changed while it ran.
    private fun rootRules(): List<String> {
        // Flags 0 and start id 1, as on a first start; the rules reach Shell from another thread,
        // hence the wait below.
        val service = Robolectric.buildService(CoreRootService::class.java).create().startCommand(0, 1)
        // Waits up to 100 × 20 ms, about 2 s, for the first commands; once some appear the
        // remaining rounds do not sleep.
        repeat(100) { if (Shell.commands.isEmpty()) Thread.sleep(20) }
        val rules = Shell.commands.toList()
        Shell.commands.clear()
        val chosen = MmkvManager.decodeSettingsString(PREF_PER_APP_PROXY_SET)
        // Emptying the chosen set before the stop means the service can only remove the right
        // rules by undoing the ones it added, not by building them again from the settings.
        MmkvManager.encodeSettings(PREF_PER_APP_PROXY_SET, "")
        service.destroy()
        // Each added rule must come back with -A turned into -D, in the same order, so "iptables
        // -t nat -A OUTPUT ..." is removed as "iptables -t nat -D OUTPUT ...".
        assertEquals(rules.map { it.replace(" -A ", " -D ") }, Shell.commands)
        // Restores the set so the next call, such as the bypass step above, sees the same chosen
        // apps.
        MmkvManager.encodeSettings(PREF_PER_APP_PROXY_SET, chosen)
        Shell.commands.clear()
        return rules
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun tvRootSwitchTurnsOffWhenRootIsRefused() {
        ActivityScenario.launch(TvSettingsActivity::class.java)
        click("Mode settings")
        click("Root mode enabled")
        // The grant is asked on an IO thread; the answer comes back on the main thread.
        var tries = 0
        // Polls up to 100 times with 20 ms sleeps, about 2 s, until the stored switch turns false.
        while (MmkvManager.decodeSettingsBool("pref_root_mode_enabled") && tries++ < 100) {
            compose.waitForIdle()
            Thread.sleep(20)
        }
        compose.onNodeWithText("Root mode enabled").assertIsOff()
        assertFalse(MmkvManager.decodeSettingsBool("pref_root_mode_enabled"))
    }
}
