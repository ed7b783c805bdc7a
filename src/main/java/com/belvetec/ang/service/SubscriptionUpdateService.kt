/*
 * Background subscription update, started through MessageHelper.sendMsg2SubscriptionService
 * (key 8 starts it; any other key stops it). It updates the subscriptions whose auto-update interval has
 * passed, over the running proxy only, tells the UI how many configs arrived, then stops.
 */
package com.belvetec.ang.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.belvetec.ang.dto.SubscriptionUpdateMessage
import com.belvetec.ang.handler.FetchRoutePolicy
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.helper.AppMessages
import com.belvetec.ang.helper.MessageHelper
import io.github.acidefluorhydrique.v2rayng.R
import kotlin.concurrent.thread

class SubscriptionUpdateService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val message = intent?.getSerializableExtra("content") as? SubscriptionUpdateMessage
        if (message?.key != AppMessages.MSG_SUBSCRIPTION_UPDATE_START) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // Started with startForegroundService, so it must show a notification at once.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.title_update_subscription), NotificationManager.IMPORTANCE_LOW)
            )
        }
        startForeground(
            NOTIFICATION_ID,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_cloud_download_24dp)
                .setContentTitle(getString(R.string.title_update_subscription))
                .build()
        )
        thread {
            val result = FetchRoutePolicy.updateSubscriptions(dueSubscriptions(), FetchRoutePolicy.Trigger.BACKGROUND)
            if (result.configCount > 0) {
                val text = resources.getQuantityString(R.plurals.title_update_config_count, result.configCount, result.configCount)
                MessageHelper.sendMsg2UI(this, AppMessages.MSG_UI_NOTIFY, text, null)
            }
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "subscription_update"
        private const val NOTIFICATION_ID = 2

        /** Subscriptions with auto-update on whose interval (minutes) has passed since the last update. */
        fun dueSubscriptions(): List<String> {
            val now = System.currentTimeMillis()
            return MmkvManager.decodeSubscriptions()
                .filter { it.subscription.autoUpdate && now - it.subscription.lastUpdated >= it.subscription.updateInterval * 60_000 }
                .map { it.guid }
        }
    }
}
