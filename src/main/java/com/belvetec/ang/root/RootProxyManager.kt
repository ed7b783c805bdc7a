/*
 * Sends the device's TCP traffic to the core's local port with iptables rules run as root, and
 * removes them again. With per-app proxy on, only the chosen apps are redirected, or in bypass mode
 * every app but those. LAN sharing adds the same redirect for traffic arriving from other devices.
 * Without root the start is reported as failed and the service is stopped.
 */
package com.belvetec.ang.root

import android.content.Context
import android.util.Log
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.util.LogUtil
import com.belvetec.ang.vm.PREF_BYPASS_APPS
import com.belvetec.ang.vm.PREF_PER_APP_PROXY
import com.belvetec.ang.vm.decodePerAppProxySet
import io.github.acidefluorhydrique.v2rayng.R

object RootProxyManager {
    private const val TAG = "io.github.example.v2rayng"

    // The rules the start added, as deletions: the stop removes exactly these, whatever the settings are by then.
    @Volatile
    private var added = emptyArray<String>()

    fun setup(context: Context) {
        val rules = rules(context)
        added = rules("-D")
        if (!RootManager.exec(*rules("-A"))) {
            LogUtil.log(Log.ERROR, TAG, "RootProxyManager: root rules not applied", null)
            CoreServiceManager.reportStartFailure(context.getString(R.string.toast_root_not_granted))
            CoreServiceManager.stopService(context)
        }
    }

    fun teardown(context: Context) {
        // Only when root is known, so stopping never raises a grant prompt.
        if (RootManager.cached == true) RootManager.exec(*added)
        added = emptyArray()
    }

    // Reads the settings and the chosen apps' uids once; the result writes the rules for an iptables op.
    private fun rules(context: Context): (String) -> Array<String> {
        val redirect = "-p tcp -j REDIRECT --to-ports ${SettingsManager.getSocksPort()}"
        val lan = MmkvManager.decodeSettingsBool("pref_root_lan_sharing")
        val perApp = MmkvManager.decodeSettingsBool(PREF_PER_APP_PROXY)
        val bypass = MmkvManager.decodeSettingsBool(PREF_BYPASS_APPS)
        val uids = if (perApp) appUids(context) else emptyList()
        return { op ->
            // In bypass mode the chosen apps leave the chain (RETURN) before the redirect of all the rest.
            (uids.map { "iptables -t nat $op OUTPUT -m owner --uid-owner $it ${if (bypass) "-j RETURN" else redirect}" } + listOfNotNull(
                // The core's own traffic is left out, or it would loop back into the core.
                if (!perApp || bypass) "iptables -t nat $op OUTPUT -m owner ! --uid-owner ${context.applicationInfo.uid} $redirect" else null,
                if (lan) "iptables -t nat $op PREROUTING $redirect" else null,
            )).toTypedArray()
        }
    }

    // Packages no longer installed have no uid and are skipped; apps sharing a uid give one rule.
    private fun appUids(context: Context): List<Int> =
        decodePerAppProxySet().mapNotNull { runCatching { context.packageManager.getApplicationInfo(it, 0).uid }.getOrNull() }
            .distinct()
}
