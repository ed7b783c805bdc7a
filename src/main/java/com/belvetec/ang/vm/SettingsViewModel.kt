/*
 * View model of the phone and TV settings screens: whether the system VPN settings screen exists,
 * opening it, the observatory value checks, and the root grant asked for by the root switches.
 */
package com.belvetec.ang.vm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.provider.Settings
import com.belvetec.ang.root.RootManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class SettingsViewModel(application: Application) : BaseViewModel(application) {
    private val _systemVpnSettingsAvailable = MutableStateFlow(false)
    val systemVpnSettingsAvailable: StateFlow<Boolean> = _systemVpnSettingsAvailable.asStateFlow()

    private val vpnSettingsIntent get() = Intent(Settings.ACTION_VPN_SETTINGS)

    fun refreshSystemVpnSettingsAvailability() {
        _systemVpnSettingsAvailable.value = vpnSettingsIntent.resolveActivity(app.packageManager) != null
    }

    fun openSystemVpnSettings(activity: Activity) {
        activity.startActivity(vpnSettingsIntent)
    }

    /** The trimmed value when it is a positive core duration ("30s", "1m30s"), else null. */
    fun validateObservatoryDuration(value: String): String? =
        value.trim().takeIf { DURATION.matches(it) && it.any { c -> c in '1'..'9' } }

    /** The value as a positive whole number, else null. */
    fun validateObservatorySampling(value: String): String? =
        value.trim().toIntOrNull()?.takeIf { it > 0 }?.toString()

    /** An invalid duration is stored empty, so the core uses its own default. */
    fun normalizePositiveDuration(value: String): String = validateObservatoryDuration(value) ?: ""

    fun normalizePositiveInt(value: String, fallback: String): String = validateObservatorySampling(value) ?: fallback

    /** Asks for root off the main thread (the grant prompt may block) and reports the answer. */
    fun checkAndRequestRoot(onResult: (Boolean) -> Unit) {
        launchLoading { onResult(withContext(Dispatchers.IO) { RootManager.requestRoot() }) }
    }

    // The TV rows store the switch themselves; turning one on asks for the grant the root service
    // needs (as the phone's switches do: not again once granted) and hands back the answer to store.
    fun onRootModeChanged(enabled: Boolean, onResult: (Boolean) -> Unit) {
        if (enabled && RootManager.cached != true) checkAndRequestRoot(onResult)
    }

    fun onRootLanSharingChanged(enabled: Boolean, onResult: (Boolean) -> Unit) {
        if (enabled && RootManager.cached != true) checkAndRequestRoot(onResult)
    }

    private companion object {
        val DURATION = Regex("""(\d+(\.\d+)?(ns|us|ms|s|m|h))+""")
    }
}
