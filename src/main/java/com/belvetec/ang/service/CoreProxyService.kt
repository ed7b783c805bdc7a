/*
 * Runs the proxy core as an Android service when root mode is off: apps reach the core through its
 * local proxy port, so no root rules are set. Like CoreRootService it registers with
 * CoreServiceManager on creation and stops the core when destroyed.
 */
package com.belvetec.ang.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.belvetec.ang.contracts.ServiceControl
import com.belvetec.ang.core.CoreServiceManager
import java.lang.ref.SoftReference

class CoreProxyService : Service(), ServiceControl {
    override fun onCreate() {
        super.onCreate()
        CoreServiceManager.setServiceControl(SoftReference<ServiceControl>(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ensureForeground()
        if (!CoreServiceManager.startCoreLoop(null)) {
            stopSelf()
            return START_NOT_STICKY
        }
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        CoreServiceManager.stopCoreLoop()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun getService(): Service = this

    override fun stopService() {
        stopSelf()
    }
}
