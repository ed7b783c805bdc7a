/*
 * The foreground notification of the proxy services: Android requires a started foreground
 * service to show one, and it names the server the core runs.
 */
package com.belvetec.ang.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.os.Build
import androidx.core.app.NotificationCompat
import com.belvetec.ang.handler.MmkvManager
import io.github.acidefluorhydrique.v2rayng.R

private const val CHANNEL_ID = "proxy_service"
private const val NOTIFICATION_ID = 1

fun Service.ensureForeground() {
    if (Build.VERSION.SDK_INT >= 26) {
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
    }
    val remarks = MmkvManager.getSelectServer()?.let { MmkvManager.decodeServerConfig(it)?.remarks }.orEmpty()
    val notification = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_play_24dp)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(getString(R.string.notification_service_running, remarks))
        .setOngoing(true)
        .build()
    startForeground(NOTIFICATION_ID, notification)
}
