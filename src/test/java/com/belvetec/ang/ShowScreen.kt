/*
 * The start command's entry point (mvn exec:exec@show): launches the Activity named by
 * -Dshow.activity under Robolectric, at the qualifiers of -Dshow.qualifiers (phone size when empty),
 * with the permissions that the app asks for granted, prints the screen's visible texts and saves a PNG
 * to -Dshow.out. The PNG needs the native graphics runtime; where it does not load, the screen is shown
 * again in the default mode with texts only.
 */
package com.belvetec.ang

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

object ShowScreen {
    @JvmStatic
    fun main(args: Array<String>) {
        val native = JUnitCore.runClasses(NativeScreenShooter::class.java)
        if (native.wasSuccessful()) exitProcess(0)
        native.failures.forEach { System.err.println("native graphics: ${it.message}") }
        val plain = JUnitCore.runClasses(ScreenShooter::class.java)
        plain.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (plain.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
open class ScreenShooter {
    open val savesPng = false

    @Test
    fun show() {
        val qualifiers = System.getProperty("show.qualifiers").orEmpty().trim()
        if (qualifiers.isNotEmpty()) RuntimeEnvironment.setQualifiers(qualifiers)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(System.getProperty("show.activity")) as Class<out Activity>
        // The user allows what the app asks for (the scanner's camera), as on a device's first start.
        val app = RuntimeEnvironment.getApplication()
        val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*asked.orEmpty())
        val activity = Robolectric.buildActivity(type).setup().get()
        // A few seconds of the screen's own time, with its worker threads let run: CameraX gives up
        // binding to a missing camera after about four.
        repeat(6) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
        val root = activity.window.decorView
        println("Screen ${type.simpleName}:")
        visibleTexts(root).forEach { println("  $it") }
        if (!savesPng) return
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("show.out").orEmpty().ifEmpty { "target/screenshots" })
        out.mkdirs()
        val png = File(out, "${type.simpleName}.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    private fun visibleTexts(view: View): List<String> = when {
        // Nodes laid out off the window (a closed drawer) are not visible.
        view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).filter {
            it.boundsInRoot.right > 0f && it.boundsInRoot.left < view.width && it.boundsInRoot.bottom > 0f
        }.flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        }.filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NativeScreenShooter : ScreenShooter() {
    override val savesPng = true
}
