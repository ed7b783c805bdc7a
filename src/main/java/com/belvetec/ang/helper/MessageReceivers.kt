/*
 * The receiving ends of MessageHelper's broadcasts, registered for the whole process by
 * register(): the service side answers state queries and stop requests, the UI side shows the
 * text it is sent as an in-app notification. MessageResultReceiver hands an ordered broadcast's
 * result to the caller of sendMsg2ServiceForResult.
 */
package com.belvetec.ang.helper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.handler.dispatchMessage

object AppMessages {
    /** To the service: is the core running? The result is RESULT_OK when it is. */
    const val MSG_STATE_QUERY = 1
    /** To the service: stop the core. */
    const val MSG_STATE_STOP = 4
    /** To the UI: show the content text as a notification. */
    const val MSG_UI_NOTIFY = 31
    /** To SubscriptionUpdateService: update due subscriptions. */
    const val MSG_SUBSCRIPTION_UPDATE_START = 8

    fun register(context: Context) {
        val app = context.applicationContext
        ContextCompat.registerReceiver(app, ServiceMessageReceiver(), IntentFilter(app.packageName + ".action.service"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(app, UiMessageReceiver(), IntentFilter(app.packageName + ".action.activity"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}

class ServiceMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getIntExtra("key", 0)) {
            AppMessages.MSG_STATE_QUERY -> resultCode = if (CoreServiceManager.isRunning()) Activity.RESULT_OK else Activity.RESULT_CANCELED
            AppMessages.MSG_STATE_STOP -> CoreServiceManager.stopService(context)
        }
    }
}

class UiMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getIntExtra("key", 0) == AppMessages.MSG_UI_NOTIFY) {
            intent.getStringExtra("content")?.let { dispatchMessage(it) }
        }
    }
}

class MessageResultReceiver(private val callback: (Boolean) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        callback(resultCode == Activity.RESULT_OK)
    }
}
