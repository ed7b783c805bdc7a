/*
 * Runs the proxy core as an Android service in root mode. Each start command starts the core loop
 * unless it is already running, then launches root proxy setup on an IO coroutine. On creation the
 * service registers itself with CoreServiceManager. On destroy it first waits for any pending
 * setup job to end, then tears down the root rules and stops the core loop, so teardown does not
 * overlap setup.
 */
package com.belvetec.ang.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.belvetec.ang.contracts.ServiceControl
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.root.RootProxyManager
import com.belvetec.ang.util.LogUtil

import java.lang.ref.SoftReference

import com.belvetec.ang.extension.localizedContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private const val TAG = "io.github.example.v2rayng"

class CoreRootService : Service(), ServiceControl {
    private var setupJob: Job? = null

    override fun attachBaseContext(newBase: Context?) {
        val context = newBase?.let { localizedContext(it) }
        super.attachBaseContext(context)
    }

    override fun getService(): Service {
        return this
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        LogUtil.log(Log.INFO, TAG, "StartCore-Root: Service created", null)

        // The soft reference lets the manager reach this service without keeping it alive on its
        // own.
        CoreServiceManager.setServiceControl(
            SoftReference<ServiceControl>(this)
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Blocks until the setup coroutine has finished, so the teardown below never runs while
        // setup is still applying rules.
        runBlocking {
            setupJob?.cancelAndJoin()
        }

        RootProxyManager.teardown(this)
        LogUtil.log(Log.INFO, TAG, "RootProxyManager: rules removed", null)

        CoreServiceManager.stopCoreLoop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ensureForeground()

        LogUtil.log(Log.INFO, TAG, "StartCore-Root: command received", null)

        // Guard : core déjà actif
        if (CoreServiceManager.coreController.isRunning) {
            LogUtil.log(Log.INFO, TAG, "StartCore-Root: Core is already running", null)
            // No second core or setup job is started.
            return START_STICKY
        }

        // Démarrage du core loop
        if (!CoreServiceManager.startCoreLoop(null)) {
            LogUtil.log(Log.ERROR, TAG, "StartCore-Root: core failed to start", null)
            // On failure the service stops itself, and START_NOT_STICKY keeps the system from
            // recreating it.
            stopSelf()
            return START_NOT_STICKY
        }

        // Configuration du proxy en tâche de fond
        setupJob = CoroutineScope(Dispatchers.IO).launch {
            RootProxyManager.setup(this@CoreRootService)
        }
        return START_STICKY
    }

    override fun stopService() {
        // stopSelf leads to onDestroy, which does the cleanup.
        stopSelf()
    }
}
