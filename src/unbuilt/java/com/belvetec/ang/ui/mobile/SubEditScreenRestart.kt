/*
 * Holds the arguments of one composable call so that the same call can be replayed when Compose
 * restarts its scope. The private constructor stores six untyped slots plus the changed bits, and
 * each public constructor fixes a classId and a slot order. invoke reads the slots back in that
 * order, casts them and calls SubEditScreen, AnimatedVisibilityImpl, FlowRow or a content lambda.
 * A constructor and its branch in invoke must change together, or a cast fails or a value reaches
 * the wrong parameter.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.animation.AnimationModifierKt
import androidx.compose.animation.EnterTransitionImpl
import androidx.compose.animation.ExitTransitionImpl
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import com.belvetec.ang.dto.entities.SubscriptionItem

/** Re-invokes one of several composables on recomposition; [classId] selects which one. */
class SubEditScreenRestart private constructor(
    val classId: Byte,
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val changedFlags: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Slot order for id 1 is instance, modifier, enter, exit, visible, content, so visible sits in
     * arg4 rather than arg1.
     */
    constructor(
        instance: TransitionInstance,
        visible: Function1<Any?, Any?>,
        modifier: Modifier,
        enter: EnterTransitionImpl,
        exit: ExitTransitionImpl,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(1, instance, modifier, enter, exit, visible, content, changed)

    /**
     * Id 3 stores text in arg0 and content in arg1, and puts trailingArg before leadingArg; invoke
     * passes arg5 then arg4, which restores the leadingArg, trailingArg order.
     */
    constructor(
        content: ComposableLambdaImpl,
        text: String,
        flag: Boolean?,
        colors: ContextMenuColors,
        leadingArg: Any?,
        trailingArg: Any?,
        changed: Int,
    ) : this(3, text, content, flag, colors, trailingArg, leadingArg, changed)

    /**
     * Id 2 stores content in arg4 and overflow in arg5, the reverse of the parameter order, and
     * invoke reads them back that way.
     */
    constructor(
        modifier: Modifier,
        horizontalArrangement: Arrangement.Horizontal,
        verticalArrangement: Arrangement.Vertical,
        itemAlignment: BiasAlignment.Vertical,
        overflow: FlowRowOverflow,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(2, modifier, horizontalArrangement, verticalArrangement, itemAlignment, content, overflow, changed)

    /**
     * Id 0 keeps the parameters in the order given.
     */
    constructor(
        subId: String,
        item: SubscriptionItem,
        list: List<*>,
        action: Function0<Any?>,
        onSave: Function1<Any?, Any?>,
        otherAction: Function0<Any?>,
        changed: Int,
    ) : this(0, subId, item, list, action, onSave, otherAction, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // The first argument is the composer; the second is not read.
        val composer = composerArg as GapComposer
        when (classId.toInt()) {
            0 -> {
                val subId = arg0 as String
                val item = arg1 as SubscriptionItem
                val list = arg2 as List<*>
                val action = arg3 as Function0<Any?>
                val onSave = arg4 as Function1<Any?, Any?>
                val otherAction = arg5 as Function0<Any?>
                // The recorded changed bits are or-ed with 1 and passed through
                // Stack.updateChangedFlags before the call; ids 1 and 2 do the same.
                AboutActivityKt.SubEditScreen(subId, item, list, action, onSave, otherAction, composer,
                    Stack.updateChangedFlags(changedFlags or 1))
            }
            1 -> {
                val instance = arg0 as TransitionInstance
                val visible = arg4 as Function1<Any?, Any?>
                val modifier = arg1 as Modifier
                val enter = arg2 as EnterTransitionImpl
                val exit = arg3 as ExitTransitionImpl
                val content = arg5 as ComposableLambdaImpl
                AnimationModifierKt.AnimatedVisibilityImpl(instance, visible, modifier, enter, exit, content,
                    composer, Stack.updateChangedFlags(changedFlags or 1))
            }
            2 -> {
                val modifier = arg0 as Modifier
                val horizontalArrangement = arg1 as Arrangement.Horizontal
                val verticalArrangement = arg2 as Arrangement.Vertical
                val itemAlignment = arg3 as BiasAlignment.Vertical
                val overflow = arg5 as FlowRowOverflow
                val content = arg4 as ComposableLambdaImpl
                OffsetKt.FlowRow(modifier, horizontalArrangement, verticalArrangement, itemAlignment, overflow,
                    content, composer, Stack.updateChangedFlags(changedFlags or 1))
            }
            else -> {
                // Every id other than 0, 1 and 2 is handled as a direct content call with text,
                // flag, colors and the two extra arguments.
                val content = arg1 as ComposableLambdaImpl
                val text = arg0 as String
                val flag = arg2 as Boolean?
                val colors = arg3 as ContextMenuColors
                val changed = Stack.updateChangedFlags(changedFlags) or 1
                content.invoke(text, flag, colors, arg5, arg4, composer, changed)
            }
        }
        return Unit
    }
}
