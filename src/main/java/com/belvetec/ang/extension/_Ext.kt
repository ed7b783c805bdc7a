/*
 * Extension helpers used across the app. Toasts are shown as in-app notifications (see
 * dispatchMessage), so every screen that hosts AppNotificationBridge shows them.
 */
package com.belvetec.ang.extension

import android.content.Context
import android.content.res.Configuration
import com.belvetec.ang.handler.AppNotificationType
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.dispatchMessage
import java.util.Locale

fun Context.toast(message: Int) = toast(getString(message))

fun Context.toast(message: CharSequence) = dispatchMessage(message, AppNotificationType.NORMAL)

fun Context.toastSuccess(message: Int) = dispatchMessage(getString(message), AppNotificationType.SUCCESS)

fun Context.toastError(message: Int) = dispatchMessage(getString(message), AppNotificationType.ERROR)

/** Bytes as text with a binary unit, e.g. 1536 -> "1.50 KB". */
fun Long.toTrafficString(): String {
    if (this < 1024) return "$this B"
    val units = arrayOf("KB", "MB", "GB", "TB", "PB")
    var value = this / 1024.0
    var unit = 0
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    return String.format(Locale.US, "%.2f %s", value, units[unit])
}

/** The context in the language chosen in settings ("auto" or unset keeps the system one). */
fun localizedContext(context: Context): Context {
    val code = MmkvManager.decodeSettingsString(MmkvManager.PREF_LANGUAGE)
    if (code.isNullOrEmpty() || code == "auto") return context
    val config = Configuration(context.resources.configuration)
    config.setLocale(Locale.forLanguageTag(code))
    return context.createConfigurationContext(config)
}
