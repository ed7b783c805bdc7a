/*
 * Builds one-argument change handlers that write an edited value into one state and adjust a
 * companion flag state.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState

/** Stores a new value in [valueState] and updates the related [flagState]. */
class FlaggedValueChangeHandler(
    val valueState: MutableState<Any?>,
    val flagState: MutableState<Any?>,
    val classId: Byte,
) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (classId.toInt()) {
            // For these text ids the flag is always cleared, so any edit resets it to false.
            0, 1, 3, 4 -> {
                valueState.value = it as String
                flagState.value = false
            }
            else -> {
                val checked = it as Boolean
                valueState.value = checked
                // The flag is only ever raised here: checking sets it to true, unchecking leaves
                // it as it was; flagState must already hold a Boolean or the cast fails.
                if (checked && !(flagState.value as Boolean)) {
                    flagState.value = true
                }
            }
        }
        return Unit
    }
}
