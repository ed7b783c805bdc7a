/*
 * Waits for initialPageReady, pauses 32 ms, then initializes assets and runs a WebDav sync inside
 * one try.
 */
package com.belvetec.ang.vm

import android.util.Log
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.handler.WebDavManager
import com.belvetec.ang.util.LogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal suspend fun MainViewModel.runBackgroundInitialize() {
    try {
        initialPageReady.await()
        delay(32)
        SettingsManager.initAssets(app, app.assets)
        WebDavManager.sync(app)
    } catch (e: CancellationException) {
        // Rethrown so cancellation still ends the coroutine; other exceptions are only logged,
        // skipping any later step.
        throw e
    } catch (e: Exception) {
        LogUtil.log(Log.ERROR, "com.example.v2rayng", "Main background initialization failed", e)
    }
}
