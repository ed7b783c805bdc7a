/*
 * Writes an event value into one shared MutableState, with classId choosing which cast applies and
 * whether the write is conditional.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.IntSize
import com.belvetec.ang.ui.mobile.server.CustomEditorField
import com.belvetec.ang.ui.tv.main.TvBulkDeleteTarget
import com.belvetec.ang.ui.tv.main.TvMainFocusTarget

class StateValueSetter(
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (classId.toInt()) {
            0, 12 -> state.value = (o as FocusState).isFocused
            1 -> state.value = o as IntSize
            3, 6, 7, 8, 9, 11, 19, 21, 22, 23, 24, 26 -> state.value = o as String
            // hasFocus is also true when a child holds focus, unlike isFocused in branch 5; when
            // the condition fails, the state keeps its previous value.
            4 -> if ((o as FocusState).hasFocus) state.value = CustomEditorField.Remarks
            5 -> if ((o as FocusState).isFocused) state.value = CustomEditorField.Json
            13 -> state.value = o as TvBulkDeleteTarget
            14 -> state.value = o as TvMainFocusTarget
            // The nullable cast lets null through, which clears the stored value.
            15 -> state.value = o as Int?
            16 -> if ((o as FocusState).isFocused) state.value = null
            // Branches 2, 10, 17, 18, 20, 25, 27 and 28 all store a Boolean.
            else -> state.value = o as Boolean
        }
    }
}
