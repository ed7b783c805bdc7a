/*
 * UI languages, by the codes of R.array.language_select_value; AUTO follows the system.
 */
package com.belvetec.ang.enums

import androidx.core.os.LocaleListCompat

enum class Language(val code: String) {
    AUTO("auto"),
    ENGLISH("en");

    fun toLocaleList(): LocaleListCompat =
        if (this == AUTO) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(code)

    companion object {
        fun fromCode(code: String): Language = entries.firstOrNull { it.code == code } ?: AUTO
    }
}
