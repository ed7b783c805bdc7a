/*
 * The phone and TV settings screens: a switch, an edit value and a list choice reach MmkvManager;
 * an invalid observatory interval is refused; turning the tunnel off turns the local proxy on.
 */
package com.belvetec.ang.settings

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.SettingsActivity
import com.belvetec.ang.ui.tv.settings.TvSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)

    @Test
    fun phoneRowsAreStored() {
        ActivityScenario.launch(SettingsActivity::class.java)
        click("UI settings")
        click("Speed enabled")
        click("Night mode")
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
        type("Observatory least ping interval", "soon")
        compose.waitForIdle()
        assertEquals("10m", MmkvManager.decodeSettingsString("pref_observatory_least_ping_interval"))
    }

    @Test
    fun tunnelOffTurnsLocalProxyOn() {
        MmkvManager.encodeSettings("pref_enable_local_proxy", false)
        ActivityScenario.launch(SettingsActivity::class.java)
        click("VPN settings")
        click("Use hev tunnel")
        compose.waitForIdle()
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
        click("Remote DNS")
        compose.onNode(hasSetTextAction()).performTextReplacement("8.8.8.8")
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        assertTrue(MmkvManager.decodeSettingsBool("pref_speed_enabled"))
        assertEquals("en", MmkvManager.decodeSettingsString("pref_language"))
        assertEquals("8.8.8.8", MmkvManager.decodeSettingsString("pref_remote_dns"))
    }
}
