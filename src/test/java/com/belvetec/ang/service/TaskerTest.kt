/*
 * The Tasker plug-in: the edit screen returns the chosen server and action as its bundle, and the
 * fire broadcast with such a bundle starts the proxy service for that server.
 */
package com.belvetec.ang.service

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.shortcut.TaskerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Checks both sides of the Locale/Tasker plug-in contract: TaskerActivity, launched for a result,
 * lets the user pick a server and the start/stop switch and returns them in the plug-in bundle
 * along with a blurb, and a FIRE_SETTING broadcast carrying such a bundle selects that server and
 * starts CoreProxyService. Both tests save two servers and use the second, so the asserted guid
 * cannot simply be the first saved one.
 */
@RunWith(RobolectricTestRunner::class)
class TaskerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun editScreenReturnsChosenServerAndAction() {
        MmkvManager.encodeServerConfig("", ProfileItem(remarks = "first", server = "127.0.0.1", serverPort = "1"))
        val guid = MmkvManager.encodeServerConfig("", ProfileItem(remarks = "second", server = "127.0.0.1", serverPort = "2"))
        val scenario = ActivityScenario.launchActivityForResult<TaskerActivity>(Intent(app, TaskerActivity::class.java))

        compose.onNodeWithText("second").performClick()
        // onNode needs exactly one match, so the screen is expected to have a single toggleable
        // node, the start/stop switch, which this click turns on.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithContentDescription("OK").performClick()

        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        val data = scenario.result.resultData
        val bundle = data.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")!!
        assertEquals(guid, bundle.getString("tasker_extra_bundle_guid"))
        assertTrue(bundle.getBoolean("tasker_extra_bundle_switch"))
        // The blurb joins the action, Start for a true switch, with the chosen server's remarks.
        assertEquals("Start: second", data.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"))
    }

    @Test
    fun fireIntentStartsServiceForChosenServer() {
        MmkvManager.encodeServerConfig("", ProfileItem(remarks = "first", server = "127.0.0.1", serverPort = "1"))
        val guid = MmkvManager.encodeServerConfig("", ProfileItem(remarks = "second", server = "127.0.0.1", serverPort = "2"))
        val bundle = Bundle().apply {
            putBoolean("tasker_extra_bundle_switch", true)
            putString("tasker_extra_bundle_guid", guid)
        }
        // setPackage limits the broadcast to this app, so only its own receiver gets it.
        app.sendBroadcast(
            Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .setPackage(app.packageName)
                .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle)
        )
        // Running the main looper delivers the broadcast to the receiver before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(guid, MmkvManager.getSelectServer())
        // Robolectric only records the started intent, so this checks which service was asked for,
        // not that it ran.
        assertEquals(CoreProxyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
