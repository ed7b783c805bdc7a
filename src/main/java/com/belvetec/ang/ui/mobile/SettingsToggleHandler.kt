/*
 * Handles a Boolean toggle. While capture1 is false it stores the new value, and switching off
 * also clears capture2 if that was on. When capture1 is true nothing changes, whatever capture3
 * is.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState

class SettingsToggleHandler(val capture1: Boolean, val state: MutableState<Any?>, private val capture2: MutableState<Any?>, private val capture3: Byte) : (Any?) -> Unit {
    override fun invoke(param1: Any?) {
        val value = param1 as Boolean
        when(capture3)
        {
            0.toByte()  ->  if (!capture1) {
                state.value = value
                if (!value && capture2.value as Boolean) capture2.value = false
            }

            else -> if (!capture1) {
                state.value = value
                if (!value && capture2.value as Boolean) capture2.value = false
            }
        }
    }
}
