/*
 * The scanner, update check, about and logcat screens: the scanner opened from the main screen on a
 * host without a camera (bind failure logged, screen kept) and a QR image made with ZXing imported
 * through the picker, the update check against a local server with a newer and an equal version, the
 * version on the about screen, and the logcat screen opened from the drawer: the app's log lines
 * (through the logcat stand-in) filtered, the filtered lines shared as a file, then cleared.
 */
package com.belvetec.ang.editors

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Log
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.AboutActivity
import com.belvetec.ang.ui.mobile.CheckUpdateActivity
import com.belvetec.ang.ui.mobile.LogcatActivity
import com.belvetec.ang.ui.mobile.ScannerActivity
import com.belvetec.ang.ui.mobile.main.MainActivity
import com.belvetec.ang.vm.CheckUpdateViewModel
import com.belvetec.ang.vm.LogcatViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun scannerWithoutCameraStaysOpenAndDecodesPickedImage() {
        // ZXing encodes the link into a 200 by 200 bit matrix. Set bits are drawn black (0) and
        // clear bits white, which gives a PNG that the scanner's decoder can read back.
        val matrix = QRCodeWriter().encode("masque://127.0.0.1:443#qr", BarcodeFormat.QR_CODE, 200, 200)
        val image = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 200) for (y in 0 until 200) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // The image is written into the app's cache directory so the picker result below can hand
        // it over as a file Uri.
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "qr.png")
        ImageIO.write(image, "png", file)
        // With the camera permission already granted, the scanner tries to bind the camera instead
        // of asking. The bind then fails on this host.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        lateinit var intent: Intent
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.onNodeWithContentDescription("Add config").performClick()
            compose.onNodeWithText("Import config qrcode").performClick()
            // The main screen starts the scanner for a result, and Robolectric only records that
            // start. The test takes the recorded intent and launches it below with
            // launchActivityForResult, so that scenario.result can be read after the scanner
            // finishes.
            main.onActivity { intent = shadowOf(it).nextStartedActivityForResult.intent }
        }

        val scenario = ActivityScenario.launchActivityForResult<ScannerActivity>(intent)
        // This host has no camera: CameraX gives up on it after timeouts on Robolectric's clock.
        compose.waitUntil(10_000) {
            // idleFor moves the main looper's clock on by one second on each poll. Without it the
            // CameraX timeouts would not elapse within the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // ShadowLog captures Log calls, and the wait ends once the scanner has logged the bind
            // failure.
            ShadowLog.getLogs().any { it.msg.startsWith("CameraX bind failed") }
        }
        // A failed camera bind must leave the scanner open.
        scenario.onActivity { assertFalse(it.isFinishing) }
        compose.onNodeWithContentDescription("Stop scanning").assertExists()
        // No camera is bound, so the torch control is not shown.
        compose.onNodeWithContentDescription("Turn torch on").assertDoesNotExist()
        compose.onNodeWithContentDescription("Select image").performClick()
        scenario.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            // The picker request is answered with the PNG's file Uri and RESULT_OK, as a gallery
            // app would answer it.
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // After decoding, the scanner finishes. Once it is destroyed, onActivity throws, and
        // runCatching turns that into true, so either a finishing or a destroyed activity ends the
        // wait.
        compose.waitUntil(10_000) { runCatching { var done = false; scenario.onActivity { done = it.isFinishing }; done }.getOrDefault(true) }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The result carries the decoded text under SCAN_RESULT, and it must equal the text
        // encoded above.
        assertEquals("masque://127.0.0.1:443#qr", scenario.result.resultData.getStringExtra("SCAN_RESULT"))
    }

    @Test
    fun updateCheckNewerThenEqual() {
        // The handler reads this var on each request, so changing it later changes the response
        // without restarting the server.
        var tag = "v1.2.0"
        // Port 0 lets the system choose a free loopback port, which is read back for the URL
        // below.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/latest") { ex ->
            val body = """{"tag_name":"$tag","html_url":"http://127.0.0.1/release"}""".toByteArray()
            // The content length is the body's byte count, so the response is sent with a fixed
            // length.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // The update check reads its URL from this setting, which points it at the local
            // server.
            MmkvManager.encodeSettings(CheckUpdateViewModel.PREF_CHECK_UPDATE_URL, "http://127.0.0.1:${server.address.port}/latest")
            ActivityScenario.launch(CheckUpdateActivity::class.java).use {
                // The tag "v1.2.0" is shown as 1.2.0. That is newer than the app's 1.0.0, which
                // the about test checks, so the new-version message appears.
                compose.waitUntil(10_000) { compose.onAllNodesWithText("New version 1.2.0 is available").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText("Open release page").assertExists()
            }
            // A tag equal to the app's version must give the up-to-date message instead.
            tag = "1.0.0"
            ActivityScenario.launch(CheckUpdateActivity::class.java).use {
                compose.waitUntil(10_000) { compose.onAllNodesWithText("You have the latest version (1.0.0)").fetchSemanticsNodes().isNotEmpty() }
            }
        } finally {
            // The server is stopped in finally so its thread does not outlive a failed wait.
            server.stop(0)
        }
    }

    @Test
    fun aboutShowsVersion() {
        ActivityScenario.launch(AboutActivity::class.java)
        // substring is needed because the version is only part of a longer text node.
        compose.onNodeWithText("1.0.0", substring = true).assertExists()
    }

    @Test
    fun logcatFromDrawerFiltersSharesAndClears() {
        // Both lines are logged before the screen opens. The filter below must keep the first and
        // drop the second.
        Log.i("ToolScreensTest", "logcat line kept")
        Log.i("ToolScreensTest", "logcat line dropped")
        lateinit var intent: Intent
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.onNodeWithContentDescription("Open navigation").performClick()
            compose.onNodeWithText("Logcat").performClick()
            // The drawer starts the logcat activity without a result, and Robolectric records it
            // as the next started activity.
            main.onActivity { intent = shadowOf(it).nextStartedActivity }
        }
        val scenario = ActivityScenario.launch<LogcatActivity>(intent)
        compose.onNodeWithContentDescription("Search").performClick()
        // "line kept" matches only the first logged line.
        compose.onNode(hasSetTextAction()).performTextInput("line kept")
        compose.onNodeWithContentDescription("Back").performClick()
        // The wait for the kept line shows that the filtered list is still displayed after leaving
        // search.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("logcat line kept", substring = true).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription("Share log").performClick()
        lateinit var chooser: Intent
        // The share is not started at once, so the test polls for the started chooser intent.
        compose.waitUntil(5_000) {
            var started: Intent? = null
            scenario.onActivity { started = shadowOf(it).nextStartedActivity }
            // nextStartedActivity is null until an activity has been started; the first non-null
            // intent is kept and ends the wait.
            started?.also { chooser = it } != null
        }
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("io.github.acidefluorhydrique.v2rayng.cache", uri.authority)
        // The view model's application (a JVM-wide factory may keep an earlier test's) owns the file.
        lateinit var cacheDir: File
        scenario.onActivity { cacheDir = ViewModelProvider(it)[LogcatViewModel::class.java].app.cacheDir }
        // The shared file lies under shared_logs in that cache directory and is named by the Uri's
        // last path segment.
        val shared = File(cacheDir, "shared_logs/${uri.lastPathSegment}").readText()
        // Only the filtered lines were written to the file.
        assertTrue(shared.contains("logcat line kept") && !shared.contains("logcat line dropped"))

        compose.onNodeWithContentDescription("Clear log").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("logcat line kept", substring = true).fetchSemanticsNodes().isEmpty() }
        // This line is logged after clearing, so a refresh must show it while the cleared line
        // stays gone.
        Log.i("ToolScreensTest", "later logcat line kept")
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("later logcat line kept", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The full formatted line, with priority and tag, must not come back after the refresh.
        compose.onNodeWithText("I/ToolScreensTest: logcat line kept").assertDoesNotExist()
    }
}
