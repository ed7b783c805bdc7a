/*
 * Runs one of four behaviours chosen by classId. Each constructor fixes the id along with three
 * untyped captures and a flag, and invoke casts these back to the types its branch expects. Branch
 * 0 handles the throwable a worker ended with by recording a stop reason and ending an async trace
 * section. Branch 1 attaches a surface listener and a transform to a TextureView. Branch 2 draws
 * an image after the node's content, optionally mirrored, and any other id sets text field
 * semantics. The constructor used must match the id, or the casts in invoke throw
 * ClassCastException.
 */
package androidx.work.impl

import android.graphics.Matrix
import android.os.Build
import android.view.TextureView
import androidx.camera.viewfinder.compose.internal.ViewfinderEmbeddedExternalSurfaceState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.setFrom
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.IntSize
import androidx.tracing.Trace
import androidx.tracing.TraceApi29Impl
import androidx.work.ListenableWorker
import java.lang.reflect.Method
import androidx.compose.ui.graphics.Matrix as ComposeMatrix

/**
 * Shared lambda body for several call sites; [classId] selects which behaviour runs
 * and how the captured values are interpreted.
 */
class WorkerWrapperExternalSyntheticLambda1 : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke. The dedicated constructors fix ids 1 and 3, while the general
     * constructor accepts any id, including 0 and 2.
     */
    @JvmField val classId: Byte
    @JvmField val firstCapture: Any?
    @JvmField val secondCapture: Any?
    @JvmField val thirdCapture: Any?
    @JvmField val flag: Boolean

    constructor(state: ViewfinderEmbeddedExternalSurfaceState, onInit: Function1<*, *>, isOpaque: Boolean, transform: FloatArray?) {
        this.classId = 1
        this.firstCapture = state
        this.secondCapture = onInit
        this.flag = isOpaque
        this.thirdCapture = transform
    }

    /**
     * General form used for ids 0 and 2. The flag is the second argument here, unlike the field
     * order.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, third: Any?, classId: Byte) {
        this.classId = classId
        this.firstCapture = first
        this.flag = flag
        this.secondCapture = second
        this.thirdCapture = third
    }

    /**
     * The first argument lands in secondCapture and the state in firstCapture, matching how the
     * else branch reads them back.
     */
    constructor(description: String?, flag: Boolean, state: TextFieldState, error: String?) {
        this.classId = 3
        this.secondCapture = description
        this.flag = flag
        this.firstCapture = state
        this.thirdCapture = error
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Stays null unless branch 1 receives a float array, in which case setTransform receives
        // null.
        var matrix: Matrix? = null
        when (classId.toInt()) {
            0 -> {
                val listenableWorker = firstCapture as ListenableWorker
                val traceTag = secondCapture as String?
                val workerWrapper = thirdCapture as WorkerWrapper
                val throwable = obj as Throwable
                if (throwable is WorkerStoppedException) {
                    val reason = throwable.reason
                    // compareAndSet succeeds only while mStopReason still holds -256, so a later
                    // stop exception neither overwrites the recorded reason nor calls onStopped a
                    // second time.
                    if (listenableWorker.mStopReason.compareAndSet(-256, reason)) {
                        listenableWorker.onStopped()
                    }
                }
                // The async section is ended only when tracing was flagged and a label exists. The
                // workSpec hash code is passed as the section's cookie on both API paths.
                if (flag && traceTag != null) {
                    val tracer = workerWrapper.configuration.tracer
                    val hashCode = workerWrapper.workSpec.hashCode()
                    if (Build.VERSION.SDK_INT >= 29) {
                        TraceApi29Impl.endAsyncSection(hashCode, Trace.truncatedTraceSectionLabel(traceTag))
                    } else {
                        val truncatedTraceSectionLabel = Trace.truncatedTraceSectionLabel(traceTag)
                        try {
                            // Below API 29 the async trace end is only reachable through reflection.
                            var method: Method? = Trace.asyncTraceEndMethod
                            // The looked-up Method is cached in Trace.asyncTraceEndMethod, so
                            // later calls skip the reflective lookup.
                            if (method == null) {
                                method = android.os.Trace::class.java.getMethod(
                                    "asyncTraceEnd", java.lang.Long.TYPE, String::class.java, Integer.TYPE)
                                Trace.asyncTraceEndMethod = method
                            }
                            if (method == null) {
                                throw IllegalArgumentException("Required value was null.")
                            }
                            method.invoke(null, Trace.traceTagApp, truncatedTraceSectionLabel, hashCode)
                        } catch (e: Exception) {
                            // Lookup or invoke failures go to Trace.handleException instead of
                            // propagating out of the worker's completion handling.
                            Trace.handleException("asyncTraceEnd", e)
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val viewfinderEmbeddedExternalSurfaceState = firstCapture as ViewfinderEmbeddedExternalSurfaceState
                val onInit = secondCapture as (Any?) -> Any?
                val transform = thirdCapture as FloatArray?
                val textureView = obj as TextureView
                if (IntSize(0, 0) != IntSize(0, 0)) {
                    textureView.surfaceTexture?.setDefaultBufferSize(0, 0)
                }
                // The identity check keeps onInit from running again when this state is already
                // the listener, so it runs once per attachment.
                if (textureView.surfaceTextureListener !== viewfinderEmbeddedExternalSurfaceState) {
                    onInit.invoke(viewfinderEmbeddedExternalSurfaceState)
                    textureView.surfaceTextureListener = viewfinderEmbeddedExternalSurfaceState
                }
                textureView.isOpaque = flag
                // The array is wrapped as a Compose matrix and copied into the state's own Android
                // matrix, which then becomes the view transform.
                if (transform != null) {
                    matrix = viewfinderEmbeddedExternalSurfaceState.matrix
                    matrix.setFrom(ComposeMatrix(transform))
                }
                textureView.setTransform(matrix)
                return Unit
            }
            2 -> {
                val function0 = firstCapture as () -> Any?
                val androidImageBitmap = secondCapture as AndroidImageBitmap
                val blendModeColorFilter = thirdCapture as BlendModeColorFilter
                val layoutNodeDrawScope = obj as LayoutNodeDrawScope
                layoutNodeDrawScope.drawContent()
                val canvasDrawScope = layoutNodeDrawScope.canvasDrawScope
                // The image is drawn only when function0 returns true, and always on top of the
                // content drawn just before.
                if (function0.invoke() as Boolean) {
                    if (flag) {
                        // Draw the image mirrored horizontally around the center.
                        val center = canvasDrawScope.center
                        val drawContext = canvasDrawScope.drawContext
                        val size = drawContext.size
                        drawContext.canvas.save()
                        try {
                            // Scaling x by -1 around center maps center.x + d to center.x - d. For
                            // example, with center.x at 50, a pixel at 80 lands at 20.
                            drawContext.transform.scale(-1.0f, 1.0f, center)
                            layoutNodeDrawScope.drawImage(androidImageBitmap, colorFilter = blendModeColorFilter)
                        } finally {
                            // Restoring in finally undoes the mirror even if drawing throws, and
                            // the saved size is written back for later drawing.
                            drawContext.canvas.restore()
                            drawContext.size = size
                        }
                    } else {
                        layoutNodeDrawScope.drawImage(androidImageBitmap, colorFilter = blendModeColorFilter)
                    }
                }
                return Unit
            }
            else -> {
                val description = secondCapture as String?
                val textFieldState = firstCapture as TextFieldState
                val error = thirdCapture as String?
                val semanticsPropertyReceiver = obj as SemanticsPropertyReceiver
                // A null second capture throws here, so callers of this branch must supply a
                // description.
                semanticsPropertyReceiver.contentDescription = description!!
                // A state description is set only when flagged and the text has non-whitespace
                // content, so a field holding only spaces gets none.
                if (flag && !textFieldState.text.isBlank()) {
                    semanticsPropertyReceiver.stateDescription = textFieldState.text.toString()
                }
                if (error != null) {
                    // A non-null string marks the node as being in error, with that string as the
                    // message.
                    semanticsPropertyReceiver[SemanticsProperties.Error] = error
                }
                return Unit
            }
        }
    }
}
