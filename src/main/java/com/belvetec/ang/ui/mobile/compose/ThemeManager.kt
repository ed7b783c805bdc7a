/*
 * Holds the theme choices that AppTheme follows: night mode ("0" follow system, "1" light,
 * "2" dark, as in R.array.ui_mode_night_value) and dynamic colour, both seeded from settings.
 */
package com.belvetec.ang.ui.mobile.compose

import com.belvetec.ang.handler.MmkvManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ThemeManager {
    const val PREF_UI_MODE_NIGHT = "pref_ui_mode_night"
    const val PREF_DYNAMIC_COLOR = "pref_dynamic_color"

    val _themeMode = MutableStateFlow(MmkvManager.decodeSettingsString(PREF_UI_MODE_NIGHT) ?: "0")
    val themeMode: StateFlow<String> = _themeMode.asStateFlow()

    private val _dynamicColorEnabled = MutableStateFlow(MmkvManager.decodeSettingsBool(PREF_DYNAMIC_COLOR, true))
    val dynamicColorEnabled: StateFlow<Boolean> = _dynamicColorEnabled.asStateFlow()

    fun setDynamicColorEnabled(enabled: Boolean) {
        _dynamicColorEnabled.value = enabled
    }
}
