/*
 * App-level setting tasks: starting storage, copying the bundled assets to the files dir, the
 * core's local ports, and removing a subscription together with its servers.
 */
package com.belvetec.ang.handler

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import com.belvetec.ang.util.LogUtil
import com.tencent.mmkv.MMKV
import java.io.File
import java.net.ServerSocket

object SettingsManager {
    /** Starts storage; called once the app (or a restored backup) is in place. */
    fun initApp(context: Context) {
        MMKV.initialize(context)
    }

    /** Copies assets that are not yet in filesDir/assets (geo files); existing copies are kept. */
    fun initAssets(context: Context, assets: AssetManager) {
        val dir = File(context.filesDir, "assets").apply { mkdirs() }
        try {
            assets.list("")?.filter { it.endsWith(".dat") }?.forEach { name ->
                val target = File(dir, name)
                if (!target.exists()) {
                    assets.open(name).use { input -> target.outputStream().use { input.copyTo(it) } }
                }
            }
        } catch (e: Exception) {
            LogUtil.log(Log.ERROR, "ang", "Failed to copy assets", e)
        }
    }

    // Picked once, so the core and the port's other readers agree on it while the app runs.
    private val dynamicSocksPort by lazy { ServerSocket(0).use { it.localPort } }

    /** The core's local SOCKS port (setting pref_socks_port, default 10808), or a free port when pref_dynamic_socks_port is on. */
    fun getSocksPort(): Int =
        if (MmkvManager.decodeSettingsBool("pref_dynamic_socks_port")) dynamicSocksPort
        else MmkvManager.decodeSettingsString("pref_socks_port")?.toIntOrNull() ?: 10808

    /** The core's local HTTP proxy listens one above the SOCKS port. */
    fun getHttpPort(): Int = getSocksPort() + 1

    /** Removes the subscription and its servers; a selection among them falls back to the first server left. */
    fun removeSubscriptionWithDefault(subId: String) {
        if (subId.isBlank()) return
        MmkvManager.removeServerViaSubid(subId)
        MmkvManager.removeSubscription(subId)
        if (MmkvManager.getSelectServer().isNullOrBlank()) {
            MmkvManager.decodeServerList().firstOrNull()?.let { MmkvManager.setSelectServer(it) }
        }
    }
}
