/*
 * Runs one of eight small suspend bodies, chosen by class id, over at most three captured values.
 * The bodies are: focusing a dialog button, checking a viewfinder mode before providing a surface,
 * launching text-field pointer handlers, delivering a pending TV profile, fetching routes, and
 * importing a URL-encoded config link. Each call to invoke first builds a fresh instance with
 * create, then runs invokeSuspend on it with a successful Unit result, so the instance that was
 * invoked is never itself resumed. create copies the captured values and, for ids 1 to 4, stores
 * the incoming argument as the receiver.
 */
package com.belvetec.ang.ui.mobile.compose

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.camera.core.SurfaceRequest
import androidx.camera.viewfinder.core.ImplementationMode
import androidx.compose.foundation.text.`CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.input.internal.`TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$1`
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.`Recomposer$recompositionRunner$2$2`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.core.os.BundleKt
import com.belvetec.ang.handler.AngConfigManager
import com.belvetec.ang.handler.`FetchRoutePolicy$Route`
import com.belvetec.ang.handler.`FetchRoutePolicy$Trigger`
import com.belvetec.ang.service.`DialerNativeService$start$1`
import com.belvetec.ang.ui.mobile.server.`ServerGroupActivityKt$$ExternalSyntheticLambda20`
import com.belvetec.ang.ui.tv.main.`TvMainFocusTarget$Profile`
import com.belvetec.ang.util.LogUtil
import java.net.URLDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import okio.`Options$Companion`

/**
 * The three fields keep the same names for every id, but what they hold depends on the id. The
 * casts in create and invokeSuspend must match the constructor that filled them.
 */
class DialogKtConfirmDialog11 : SuspendLambda, Function2<Any?, Any?, Any?> {
    // Selects which merged suspend lambda body runs; the three fields hold that body's captured values.
    @JvmField val `$r8$classId`: Byte
    /**
     * This field is the first captured value: a focus requester, regex, pointer scope, text-field
     * node, selection state, mutable state, trigger or Uri, depending on the id.
     */
    @JvmField val `$dismissFocusRequester`: Any?
    @JvmField var `$dismissText`: Any? = null
    /**
     * This field is the second captured value, cast by each body to its own type.
     */
    @JvmField val `$confirmFocusRequester`: Any?

    constructor(trigger: `FetchRoutePolicy$Trigger`?, firstValue: String?, secondValue: String?,
            continuation: Continuation<Any?>?) : super(2, continuation) {
        `$r8$classId` = 6
        `$dismissFocusRequester` = trigger
        `$dismissText` = firstValue
        `$confirmFocusRequester` = secondValue
    }

    /**
     * The incoming value is used only by ids 1 to 4, where it becomes $dismissText. Ids 0, 5, 6
     * and 7 copy their captured fields and ignore it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val confirmFocusRequester = `$confirmFocusRequester`
        val dismissFocusRequester = `$dismissFocusRequester`
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as Continuation<Any?>
        when (`$r8$classId`.toInt()) {
            0 -> return DialogKtConfirmDialog11(`$dismissText` as String?, dismissFocusRequester as FocusRequester?,
                    confirmFocusRequester as FocusRequester?, continuation, 0.toByte())
            1 -> {
                val lambda = DialogKtConfirmDialog11(dismissFocusRequester as Regex?,
                        confirmFocusRequester as SurfaceRequest?, continuation, 1.toByte())
                lambda.`$dismissText` = value
                return lambda
            }
            2 -> {
                val lambda = DialogKtConfirmDialog11(dismissFocusRequester as PointerInputScope?,
                        confirmFocusRequester as TextDragObserver?, continuation, 2.toByte())
                lambda.`$dismissText` = value
                return lambda
            }
            3 -> {
                val lambda = DialogKtConfirmDialog11(dismissFocusRequester as TextFieldDecoratorModifierNode?,
                        confirmFocusRequester as PointerInputScope?, continuation, 3.toByte())
                lambda.`$dismissText` = value
                return lambda
            }
            4 -> {
                val lambda = DialogKtConfirmDialog11(dismissFocusRequester as TextFieldSelectionState?,
                        confirmFocusRequester as PointerInputScope?, continuation, 4.toByte())
                lambda.`$dismissText` = value
                return lambda
            }
            5 -> return DialogKtConfirmDialog11(`$dismissText` as Bitmap?, dismissFocusRequester as MutableState<*>?,
                    confirmFocusRequester as Function1<*, *>?, continuation, 5.toByte())
            6 -> return DialogKtConfirmDialog11(dismissFocusRequester as `FetchRoutePolicy$Trigger`?,
                    `$dismissText` as String?, confirmFocusRequester as String?, continuation)
            else -> return DialogKtConfirmDialog11(`$dismissText` as String?, dismissFocusRequester as Uri?,
                    confirmFocusRequester as Intent?, continuation, 7.toByte())
        }
    }

    /**
     * Ids 0, 3 and 5 always return Unit. The others return whatever invokeSuspend produced, such
     * as a Boolean or a Job.
     */
    override fun invoke(input: Any?, completion: Any?): Any? {
        val continuation = completion as Continuation<*>
        when (`$r8$classId`.toInt()) {
            0 -> {
                (create(input, continuation) as DialogKtConfirmDialog11).invokeSuspend(Result.success(Unit))
                return Unit
            }
            1 -> return (create(input, continuation) as DialogKtConfirmDialog11).invokeSuspend(Result.success(Unit))
            2 -> return (create(input, continuation) as DialogKtConfirmDialog11).invokeSuspend(Result.success(Unit))
            3 -> {
                (create(input, continuation) as DialogKtConfirmDialog11).invokeSuspend(Result.success(Unit))
                return Unit
            }
            4 -> return (create(input, continuation) as DialogKtConfirmDialog11).invokeSuspend(Result.success(Unit))
            5 -> {
                (create(input, continuation) as DialogKtConfirmDialog11).invokeSuspend(Result.success(Unit))
                return Unit
            }
            6 -> return (create(input, continuation) as DialogKtConfirmDialog11).invokeSuspend(Result.success(Unit))
            else -> return (create(input, continuation) as DialogKtConfirmDialog11).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // UNDISPATCHED makes each launch below start running in the caller's thread until its
        // first suspension, so the handlers are set up before invokeSuspend returns.
        val undispatched = CoroutineStart.UNDISPATCHED
        val confirmFocusRequester = `$confirmFocusRequester`
        val dismissFocusRequester = `$dismissFocusRequester`
        when (`$r8$classId`.toInt()) {
            0 -> {
                result.getOrThrow()
                // When there is dismiss text, focus goes to the dismiss button. Otherwise, the
                // confirm button gets focus, since it is the only one shown.
                if (`$dismissText` as String? != null) {
                    FocusRequester.`requestFocus_3ESFkO8$default`(dismissFocusRequester as FocusRequester?)
                } else {
                    FocusRequester.`requestFocus_3ESFkO8$default`(confirmFocusRequester as FocusRequester?)
                }
                return Unit
            }
            1 -> {
                result.getOrThrow()
                // The receiver here is a Pair. Only its first element, the implementation mode, is
                // read.
                val first = (`$dismissText` as Pair<*, *>).first as ImplementationMode?
                val regex = dismissFocusRequester as Regex
                val nativePattern = regex.nativePattern
                // A different mode than the one already recorded means the surface request is dropped.
                val modeChanged = nativePattern != null && first !== nativePattern
                if (modeChanged) {
                    val request = confirmFocusRequester as SurfaceRequest
                    // The request is told no surface will come, and its recreation completer is
                    // completed with null, so anything waiting on it is released.
                    request.willNotProvideSurface()
                    request.mSurfaceRecreationCompleter.set(null)
                } else {
                    regex.nativePattern = first
                }
                // The return value is true when the mode was accepted and false when the request
                // was dropped.
                return !modeChanged
            }
            2 -> {
                val scope = `$dismissText` as CoroutineScope?
                result.getOrThrow()
                val pointerScope = dismissFocusRequester as PointerInputScope?
                val observer = confirmFocusRequester as TextDragObserver?
                AwaitKt.`launch$default`(scope, null, undispatched,
                        `CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(pointerScope, observer, null, 1.toByte()), 1)
                return AwaitKt.`launch$default`(scope, null, undispatched,
                        `CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(pointerScope, observer, null, 2.toByte()), 1)
            }
            3 -> {
                val scope = `$dismissText` as CoroutineScope?
                result.getOrThrow()
                val node = dismissFocusRequester as TextFieldDecoratorModifierNode
                val textFieldSelectionState = node.textFieldSelectionState
                val pointerScope = confirmFocusRequester as PointerInputScope?
                val callback = `Recomposer$$ExternalSyntheticLambda6`(textFieldSelectionState, node, 21.toByte())
                // The three launches start in this order, each running until it first suspends.
                AwaitKt.`launch$default`(scope, null, undispatched,
                        `TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$1`(textFieldSelectionState,
                        pointerScope, null, 0.toByte()), 1)
                AwaitKt.`launch$default`(scope, null, undispatched,
                        `DialerNativeService$start$1`(node, textFieldSelectionState, pointerScope,
                        callback, null, 6.toByte()), 1)
                AwaitKt.`launch$default`(scope, null, undispatched,
                        `Recomposer$recompositionRunner$2$2`(textFieldSelectionState, pointerScope, callback, null,
                        24.toByte()), 1)
                return Unit
            }
            4 -> {
                val scope = `$dismissText` as CoroutineScope?
                result.getOrThrow()
                val selectionState = dismissFocusRequester as TextFieldSelectionState?
                val pointerScope = confirmFocusRequester as PointerInputScope?
                AwaitKt.`launch$default`(scope, null, undispatched,
                        `TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$1`(selectionState,
                        pointerScope, null, 1.toByte()), 1)
                AwaitKt.`launch$default`(scope, null, undispatched,
                        `TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$1`(selectionState, pointerScope, null,
                        2.toByte()), 1)
                return AwaitKt.`launch$default`(scope, null, undispatched,
                        `TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$1`(pointerScope, selectionState, null), 1)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val state = dismissFocusRequester as MutableState<Any?>
                result.getOrThrow()
                // A pending profile is delivered only while no bitmap is held. With a bitmap
                // present, the state is left untouched for a later pass.
                if (`$dismissText` as Bitmap? == null) {
                    val value = state.value as `TvMainFocusTarget$Profile`?
                    if (value != null) {
                        @Suppress("UNCHECKED_CAST")
                        val onProfile = confirmFocusRequester as Function1<Any?, Any?>
                        // The state is cleared before the callback runs, so the same profile is
                        // delivered only once, even if this body runs again.
                        state.value = null
                        onProfile.invoke(value)
                    }
                }
                return Unit
            }
            6 -> {
                result.getOrThrow()
                val trigger = dismissFocusRequester as `FetchRoutePolicy$Trigger`?
                val routes = `Options$Companion`.listOf(arrayOf(`FetchRoutePolicy$Route`.DIRECT,
                        `FetchRoutePolicy$Route`.PROXY))
                val firstValue = `$dismissText` as String?
                val secondValue = confirmFocusRequester as String?
                return BundleKt.fetch(trigger, routes,
                        `ServerGroupActivityKt$$ExternalSyntheticLambda20`(firstValue, secondValue, 1.toByte()))
            }
            else -> {
                result.getOrThrow()
                var decoded: String
                try {
                    // A malformed percent sequence throws IllegalArgumentException. This is
                    // logged, and the import reports false without touching any config.
                    decoded = URLDecoder.decode(`$dismissText` as String?, "UTF-8")
                } catch (e: IllegalArgumentException) {
                    LogUtil.log(Log.ERROR, "io.github.example.v2rayng",
                            "Malformed encoding in external import", e)
                    return false
                }
                val uri = dismissFocusRequester as Uri?
                val uriFragment = uri?.fragment
                // Only a VIEW intent contributes its fragment to the imported link.
                var viewFragment: String? = null
                // The fragment is taken only from a VIEW intent's Uri; for any other action, it
                // stays null.
                if ((confirmFocusRequester as Intent).action == Intent.ACTION_VIEW) {
                    viewFragment = uriFragment
                }
                if (viewFragment != null && viewFragment.length != 0) {
                    val fragment = Uri.parse(decoded).fragment
                    if (fragment == null || fragment.length == 0) {
                        decoded = decoded + "#" + viewFragment
                    }
                }
                // The result is a pair of counts. The first is taken as imported configs and the
                // second as imported subscriptions.
                val counts = AngConfigManager.importBatchConfig(decoded, "", false)
                val configCount = (counts.first as Number).toInt()
                val subscriptionCount = (counts.second as Number).toInt()
                // The import counts as successful if either count is positive. Two zeros give
                // false.
                return configCount > 0 || subscriptionCount > 0
            }
        }
    }

    /**
     * This constructor fills all three fields and is used for ids 0, 5 and 7, which need no
     * receiver.
     */
    constructor(dismissText: Any?, dismissFocusRequester: Any?, confirmFocusRequester: Any?,
            continuation: Continuation<Any?>?, classId: Byte) : super(2, continuation) {
        `$r8$classId` = classId
        `$dismissText` = dismissText
        `$dismissFocusRequester` = dismissFocusRequester
        `$confirmFocusRequester` = confirmFocusRequester
    }

    /**
     * This constructor leaves $dismissText null. For ids 1 to 4, create sets it right after
     * construction.
     */
    constructor(dismissFocusRequester: Any?, confirmFocusRequester: Any?, continuation: Continuation<Any?>?,
            classId: Byte) : super(2, continuation) {
        `$r8$classId` = classId
        `$dismissFocusRequester` = dismissFocusRequester
        `$confirmFocusRequester` = confirmFocusRequester
    }
}
