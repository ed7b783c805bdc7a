/*
 * Builds no-argument actions that run only under a Boolean condition fixed at construction. Id 0
 * is the delete click of the subscription editor; target and extra are cast to match it.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState

/** Click actions guarded by [flag]; [classId] selects the action. */
class ConfirmableClickAction(
    val classId: Byte,
    val target: Any?,
    val extra: Any?,
    val flag: Boolean,
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                val action = target as Function0<Any?>
                val dialogState = extra as MutableState<Any?>
                // With confirmation on, a click only sets dialogState to true and deletes nothing.
                if (flag) {
                    dialogState.value = true
                } else {
                    action.invoke()
                }
            }
        }
        return Unit
    }
}
