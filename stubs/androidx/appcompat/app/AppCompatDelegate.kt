/*
 * Stands for androidx.appcompat's AppCompatDelegate (appcompat is not among the build's libraries),
 * with only the member the app calls: the chosen app language becomes the process's default
 * locale, which configurations created afterwards pick up.
 */
package androidx.appcompat.app

import androidx.core.os.LocaleListCompat
import java.util.Locale

object AppCompatDelegate {
    @JvmStatic
    fun setApplicationLocales(locales: LocaleListCompat) {
        locales[0]?.let { Locale.setDefault(it) }
    }
}
