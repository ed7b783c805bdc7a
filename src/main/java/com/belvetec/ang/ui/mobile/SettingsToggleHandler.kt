/*
 * Handles a Boolean toggle. While locked is false it stores the new value, and switching off
 * also clears dependentFlag if that was on. When locked is true nothing changes, whatever classId
 * is.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState

class SettingsToggleHandler(val locked: Boolean, val state: MutableState<Any?>, private val dependentFlag: MutableState<Any?>, private val classId: Byte) : (Any?) -> Unit {
    override fun invoke(param1: Any?) {
        val value = param1 as Boolean
        when(classId)
        {
            0.toByte()  ->  if (!locked) {
                state.value = value
                if (!value && dependentFlag.value as Boolean) dependentFlag.value = false
            }

            else -> if (!locked) {
                state.value = value
                if (!value && dependentFlag.value as Boolean) dependentFlag.value = false
            }
        }
    }
}
