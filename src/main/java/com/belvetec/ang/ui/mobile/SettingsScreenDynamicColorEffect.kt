/*
 * Turns dynamic color off in both the state and ThemeManager when the device lacks support but the
 * state says it is enabled.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState
import com.belvetec.ang.ui.mobile.compose.ThemeManager

suspend fun SettingsScreenDynamicColorEffect(dynamicColorSupported : Boolean, dynamicColor : MutableState<Any?>)
{
    if (!dynamicColorSupported && dynamicColor.value as Boolean) {
        dynamicColor.value = false
        ThemeManager.setDynamicColorEnabled(false)
    }
}
