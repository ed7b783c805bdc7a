/*
 * Holds the arguments of one of three composables so it can call that composable again later with
 * the same arguments. Class id 0 calls Trace.InputDialog, id 1 calls TableInfoKt.Viewfinder and id
 * 2 calls AnimationModifierKt.AnimatedEnterExitImpl. Every body reads the same eight untyped
 * slots, f$0 to f$7, and casts each slot to the type that body expects. A slot therefore holds a
 * different kind of value for each id, and it must be written by the constructor that matches the
 * id.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.camera.viewfinder.compose.MutableCoordinateTransformerImpl
import androidx.camera.viewfinder.core.TransformationInfo
import androidx.camera.viewfinder.core.ViewfinderSurfaceRequest
import androidx.compose.animation.AnimationModifierKt
import androidx.compose.animation.EnterTransitionImpl
import androidx.compose.animation.ExitTransitionImpl
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.`ContentScale$Companion$Fit$1`
import androidx.room.util.TableInfoKt
import androidx.tracing.Trace

class InputDialogRestart : Function2<Any?, Any?, Any?> {
    // Selects which merged lambda body runs: 0 = input dialog, 1 = viewfinder, other = animated enter/exit.
    @JvmField val `$r8$classId`: Byte
    /**
     * The slots are filled by position. For example, for id 0 f$0 is the title, for id 1 it is the
     * surface request and for id 2 it is the transition. Reading a slot with the wrong id's cast
     * throws ClassCastException.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$6`: Function<*>?
    @JvmField val `f$7`: Int

    /**
     * The viewfinder constructor sets class id 1. Note that modifier goes into f$3 and transformer
     * into f$1, matching the reads in branch 1.
     */
    constructor(request: ViewfinderSurfaceRequest?, modifier: Modifier?,
            info: TransformationInfo?, transformer: MutableCoordinateTransformerImpl?, alignment: BiasAlignment?,
            contentScale: `ContentScale$Companion$Fit$1`?, listener: Function1<*, *>?, changed: Int) {
        `$r8$classId` = 1
        `f$0` = request
        `f$3` = modifier
        `f$4` = info
        `f$1` = transformer
        `f$2` = alignment
        `f$5` = contentScale
        `f$6` = listener
        `f$7` = changed
    }

    /**
     * changedArg is ignored here. Every branch rebuilds its flags from the stored f$7 instead.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val changed = `f$7`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val title = `f$0` as String?
                val options = `f$1` as List<*>?
                val optionContent = `f$2` as Function2<*, *, *>?
                val value = `f$3` as String?
                val label = `f$4` as String?
                val onDismiss = `f$5` as Function0<*>?
                val onConfirm = `f$6` as Function0<*>?
                val composer = composerArg as GapComposer
                // OR-ing 1 into the stored flags forces the call to run while keeping the other
                // recorded bits. For example, a stored 6 is passed on as 7.
                Trace.InputDialog(title, options, optionContent, value, label, onDismiss, onConfirm, composer,
                        Stack.updateChangedFlags(changed or 1))
                return Unit
            }
            1 -> {
                // The casts read each slot by the same mapping the viewfinder constructor used to
                // write it.
                val request = `f$0` as ViewfinderSurfaceRequest?
                val modifier = `f$3` as Modifier?
                val info = `f$4` as TransformationInfo?
                val transformer = `f$1` as MutableCoordinateTransformerImpl?
                val alignment = `f$2` as BiasAlignment?
                val contentScale = `f$5` as `ContentScale$Companion$Fit$1`?
                val listener = `f$6` as Function1<*, *>?
                val composer = composerArg as GapComposer
                TableInfoKt.Viewfinder(request, modifier, info, transformer, alignment, contentScale, listener, composer,
                        Stack.updateChangedFlags(changed or 1))
                return Unit
            }
            else -> {
                // For this id, f$3 holds the visibility function and f$1 holds the enter
                // transition. This is the mapping the constructor below writes.
                val transition = `f$0` as TransitionInstance?
                val visible = `f$3` as Function1<*, *>?
                val modifier = `f$4` as Modifier?
                val enter = `f$1` as EnterTransitionImpl?
                val exit = `f$5` as ExitTransitionImpl?
                val shouldDisposeBlock = `f$2` as Function2<*, *, *>?
                val content = `f$6` as ComposableLambdaImpl?
                val composer = composerArg as GapComposer
                AnimationModifierKt.AnimatedEnterExitImpl(transition, visible, modifier, enter, exit, shouldDisposeBlock,
                        content, composer, Stack.updateChangedFlags(changed or 1))
                return Unit
            }
        }
    }

    /**
     * The animated enter/exit constructor sets class id 2. The content lambda goes into the
     * Function-typed f$6 slot.
     */
    constructor(transition: TransitionInstance?, visible: Function1<*, *>?, modifier: Modifier?,
            enter: EnterTransitionImpl?, exit: ExitTransitionImpl?, shouldDisposeBlock: Function2<*, *, *>?,
            content: ComposableLambdaImpl?, changed: Int) {
        `$r8$classId` = 2
        `f$0` = transition
        `f$3` = visible
        `f$4` = modifier
        `f$1` = enter
        `f$5` = exit
        `f$2` = shouldDisposeBlock
        `f$6` = content
        `f$7` = changed
    }

    /**
     * The input-dialog constructor sets class id 0. onConfirm is stored in f$6, the slot typed
     * Function.
     */
    constructor(title: String?, options: List<*>?, optionContent: Function2<*, *, *>?, value: String?, label: String?,
            onDismiss: Function0<*>?, onConfirm: Function0<*>?, changed: Int) {
        `$r8$classId` = 0
        `f$0` = title
        `f$1` = options
        `f$2` = optionContent
        `f$3` = value
        `f$4` = label
        `f$5` = onDismiss
        `f$6` = onConfirm
        `f$7` = changed
    }
}
