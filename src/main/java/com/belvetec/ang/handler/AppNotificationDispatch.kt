/*
 * Emits an in-app notification; AppNotificationBridge shows it on the screen that is started.
 */
package com.belvetec.ang.handler

/** The bridge shows every notification for the same fixed time, so durationMs is informative. */
fun dispatchMessage(message: CharSequence, type: AppNotificationType = AppNotificationType.NORMAL, durationMs: Long = 3000L) {
    AppNotificationManager._notifications.tryEmit(AppNotificationData(message, type, durationMs))
}
