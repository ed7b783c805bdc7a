/*
 * Builds one-argument change handlers for form controls and settings: each writes the new value
 * into its state, and a few ids also apply the change to theme, language or stored settings. The
 * id fixes the expected argument type, so passing another type fails the cast.
 */
package com.belvetec.ang.ui.mobile

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.TextFieldValue
import com.belvetec.ang.enums.Language
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.ui.mobile.compose.ThemeManager

/** Change handlers that store the new value in [state]; some also apply or persist a setting. */
class StateChangeHandler(val state: MutableState<Any?>, val classId: Byte) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (classId.toInt()) {
            // The subscription form uses 0, 14, 15, 16, 17 and 20 here for remarks, URL, user
            // agent, headers, filter and interval text.
            0, 1, 4, 6, 7, 9, 14, 15, 16, 17, 20, 22, 23 -> {
                state.value = it as String
            }
            // The subscription form uses 18, 19 and 21 here for the enabled, auto update and
            // insecure URL switches.
            2, 3, 8, 12, 13, 18, 19, 21, 26, 27, 28 -> {
                state.value = it as Boolean
            }
            // Dynamic colour is switched in ThemeManager at once, not only on save.
            5 -> {
                val enabled = it as Boolean
                state.value = enabled
                ThemeManager.setDynamicColorEnabled(enabled)
            }
            10 -> {
                val value = it as String
                state.value = value
                val language = Language.Companion.fromCode(value)
                // The code is stored and the change notified only when it differs from the stored
                // one, so re-picking the current language writes nothing, but
                // setApplicationLocales runs every time; the state keeps the raw value, not
                // language.code.
                if (MmkvManager.getSettingsStorage().decodeString(MmkvManager.PREF_LANGUAGE) != language.code) {
                    MmkvManager.getSettingsStorage().encode(MmkvManager.PREF_LANGUAGE, language.code)
                    SettingsChangeManager.notifySettingChanged(MmkvManager.PREF_LANGUAGE)
                }
                AppCompatDelegate.setApplicationLocales(language.toLocaleList())
            }
            11 -> {
                val value = it as String
                state.value = value
                // The raw string is stored under pref_ui_mode_night and pushed into ThemeManager's
                // theme mode with no comparison against the old value.
                MmkvManager.getSettingsStorage().encode(ThemeManager.PREF_UI_MODE_NIGHT, value)
                ThemeManager._themeMode.value = value
            }
            24 -> {
                val focusState = it as FocusState
                // Only whether the field has focus is kept, not the focus state object.
                state.value = focusState.isFocused
            }
            25 -> {
                state.value = it as TextFieldValue
            }
            else -> {
                state.value = it as Boolean
            }
        }
        return Unit
    }
}
