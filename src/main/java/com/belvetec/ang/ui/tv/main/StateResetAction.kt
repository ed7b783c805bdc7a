/*
 * Resets one Compose state when called, with classId choosing the fixed value that is written, so
 * one class serves many dialog fields that are cleared to null, emptied, or switched on or off.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

class StateResetAction(
    val state: MutableState<Any?>,
    val classId: Byte
) : () -> Unit {
    override fun invoke() {
        // Ids 0 to 28 each write a constant: null, a new empty TextFieldValue, true, false or an
        // empty string. The byte is widened to Int, so negative ids reach the keyboard branch, as
        // do ids above 28.
        when (classId.toInt()) {
            0 -> state.value = null
            1 -> state.value = TextFieldValue()
            2 -> state.value = true
            3 -> state.value = false
            4 -> state.value = true
            5 -> state.value = false
            6 -> state.value = false
            7 -> state.value = false
            8 -> state.value = null
            9 -> state.value = false
            10 -> state.value = null
            11 -> state.value = false
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = true
            15 -> state.value = false
            16 -> state.value = false
            17 -> state.value = true
            18 -> state.value = true
            19 -> state.value = false
            20 -> state.value = true
            21 -> state.value = ""
            22 -> state.value = true
            23 -> state.value = false
            24 -> state.value = false
            25 -> state.value = true
            26 -> state.value = false
            27 -> state.value = null
            28 -> state.value = null
            // hides the software keyboard held in the state, if any
            else -> (state.value as SoftwareKeyboardController?)?.hide()
        }
    }
}
