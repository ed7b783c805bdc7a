/*
 * Produces no-argument callbacks that overwrite a state with a constant. The form body uses ids 17
 * and 15 to set the previous and next profile dialog flags to true, and ids 14 and 16 to reset the
 * previous and next profile to an empty string.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState

/** Writes a fixed value into [state]; [classId] selects the value. */
class ConstantStateSetter(val state: MutableState<Any?>, val classId: Byte) : Function0<Any?> {

    override fun invoke(): Any? {
        // The constant may be a Boolean, an empty string or null, so the id must match the type
        // the state's readers cast to; any id outside 0 to 28 writes false.
        when (classId.toInt()) {
            0 -> state.value = false
            1 -> state.value = true
            2 -> state.value = false
            3 -> state.value = true
            4 -> state.value = false
            5 -> state.value = false
            6 -> state.value = true
            7 -> state.value = false
            8 -> state.value = true
            9 -> state.value = false
            10 -> state.value = true
            11 -> state.value = true
            12 -> state.value = false
            13 -> state.value = false
            14 -> state.value = ""
            15 -> state.value = true
            16 -> state.value = ""
            17 -> state.value = true
            18 -> state.value = false
            19 -> state.value = true
            20 -> state.value = false
            21 -> state.value = null
            22 -> state.value = null
            23 -> state.value = false
            24 -> state.value = null
            25 -> state.value = true
            26 -> state.value = true
            27 -> state.value = false
            28 -> state.value = null
            else -> state.value = false
        }
        return Unit
    }
}
