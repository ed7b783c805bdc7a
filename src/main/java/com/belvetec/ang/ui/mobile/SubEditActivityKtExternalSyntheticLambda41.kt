/*
 * Builds no-argument actions that run only under a Boolean condition fixed at construction. Id 0
 * is the delete click of the subscription editor, id 1 closes a navigation drawer through a
 * coroutine, and any other id removes a saved-state provider; target and extra change meaning with
 * the id and are cast to match.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.MutableState
import androidx.savedstate.internal.SavedStateRegistryImpl
import androidx.work.impl.WorkLauncherImpl
import com.belvetec.ang.ui.mobile.main.component.`MainScreenKt$MainScreen$18$1$1$1`
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CoroutineScope

/** Click actions guarded by [flag]; [classId] selects the action. */
class SubEditActivityKtExternalSyntheticLambda41(
    val classId: Byte,
    val target: Any?,
    val extra: Any?,
    val flag: Boolean,
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                val confirm = flag
                val action = target as Function0<Any?>
                val dialogState = extra as MutableState<Any?>
                // With confirmation on, a click only sets dialogState to true and deletes nothing.
                if (confirm) {
                    dialogState.value = true
                } else {
                    action.invoke()
                }
            }
            1 -> {
                val drawerState = target as DrawerState
                val scope = extra as CoroutineScope
                // The coroutine is launched only if flag is set and the drawer's
                // confirmStateChange accepts Closed; otherwise nothing happens.
                if (flag && drawerState.confirmStateChange.invoke(DrawerValue.Closed) as Boolean) {
                    AwaitKt.`launch$default`(scope, null, null,
                        `MainScreenKt$MainScreen$18$1$1$1`(drawerState, null, 3), 3)
                }
            }
            else -> {
                val launcher = target as WorkLauncherImpl
                val key = extra as String
                if (flag) {
                    val processor = launcher.processor as SavedStateRegistryImpl
                    // Removal runs while holding processor.lock, so it does not interleave with
                    // other code that changes keyToProviders under the same lock; without flag
                    // nothing is removed.
                    synchronized(processor.lock) {
                        processor.keyToProviders.remove(key)
                    }
                }
            }
        }
        return Unit
    }
}
