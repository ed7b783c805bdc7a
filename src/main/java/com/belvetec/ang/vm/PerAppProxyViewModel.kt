/*
 * State of the per-app proxy screen: per-app proxy on/off, bypass mode and the chosen packages,
 * each saved in settings at once; the installed apps filtered by the search; and the menu
 * actions. "Select proxy apps" downloads a package list from the address in the
 * PREF_PER_APP_PROXY_LIST_URL setting, offering a direct retry when the fetch over the proxy fails.
 */
package com.belvetec.ang.vm

import android.app.Application
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.dto.UrlContentRequest
import com.belvetec.ang.handler.FetchRoutePolicy
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.ui.mobile.PREF_PER_APP_PROXY_SET
import com.belvetec.ang.util.HttpUtil
import com.belvetec.ang.util.Utils
import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.text.Collator

const val PREF_PER_APP_PROXY = "pref_per_app_proxy"
const val PREF_BYPASS_APPS = "pref_bypass_apps"
const val PREF_PER_APP_PROXY_LIST_URL = "pref_per_app_proxy_list_url"

/** The chosen packages, stored comma-separated (read here and by the root rules). */
fun decodePerAppProxySet(): Set<String> =
    MmkvManager.decodeSettingsString(PREF_PER_APP_PROXY_SET).orEmpty().split(",").filter { it.isNotEmpty() }.toSet()

private const val DEFAULT_PROXY_LIST_URL = "https://lists.example/androidpackagenamelist/master/proxy.txt"

class PerAppProxyViewModel(application: Application) : BaseViewModel(application) {
    private var allApps: List<AppInfo> = emptyList()

    private val _apps = MutableStateFlow<List<AppInfo>>(emptyList())
    val apps: StateFlow<List<AppInfo>> = _apps.asStateFlow()

    private val _selectedPackages = MutableStateFlow(decodePerAppProxySet())
    val selectedPackages: StateFlow<Set<String>> = _selectedPackages.asStateFlow()

    private val _perAppEnabled = MutableStateFlow(MmkvManager.decodeSettingsBool(PREF_PER_APP_PROXY))
    val perAppEnabled: StateFlow<Boolean> = _perAppEnabled.asStateFlow()

    private val _bypassMode = MutableStateFlow(MmkvManager.decodeSettingsBool(PREF_BYPASS_APPS))
    val bypassMode: StateFlow<Boolean> = _bypassMode.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _directRetryOffered = MutableStateFlow(false)
    val directRetryOffered: StateFlow<Boolean> = _directRetryOffered.asStateFlow()

    fun loadApps() = launchLoading {
        val selected = _selectedPackages.value
        val collator = Collator.getInstance()
        allApps = withContext(Dispatchers.IO) { installedApps(app) }
            .sortedWith(compareByDescending<AppInfo> { it.packageName in selected }.thenBy(collator) { it.appName })
        _apps.value = filterApps(allApps, _searchQuery.value)
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
        _apps.value = filterApps(allApps, query)
    }

    fun toggle(packageName: String) {
        val current = _selectedPackages.value
        saveSelection(if (packageName in current) current - packageName else current + packageName)
    }

    fun setPerAppEnabled(enabled: Boolean) {
        _perAppEnabled.value = enabled
        MmkvManager.encodeSettings(PREF_PER_APP_PROXY, enabled)
    }

    fun setBypassMode(bypass: Boolean) {
        _bypassMode.value = bypass
        MmkvManager.encodeSettings(PREF_BYPASS_APPS, bypass)
    }

    /** Adds the apps the search shows; selections hidden by the search stay. */
    fun selectAll() {
        saveSelection(_selectedPackages.value + _apps.value.map { it.packageName })
    }

    /** Flips the apps the search shows; selections hidden by the search stay. */
    fun invertSelection() {
        val updated = _selectedPackages.value.toMutableSet()
        _apps.value.forEach { if (!updated.add(it.packageName)) updated.remove(it.packageName) }
        saveSelection(updated)
    }

    fun selectProxyApps() = fetchProxyApps(FetchRoutePolicy.Trigger.USER)

    fun retryDirect() {
        _directRetryOffered.value = false
        fetchProxyApps(FetchRoutePolicy.Trigger.USER_CONFIRMED_DIRECT)
    }

    fun dismissDirectRetry() {
        _directRetryOffered.value = false
    }

    private fun fetchProxyApps(trigger: FetchRoutePolicy.Trigger) = launchLoading {
        val url = MmkvManager.decodeSettingsString(PREF_PER_APP_PROXY_LIST_URL) ?: DEFAULT_PROXY_LIST_URL
        val outcome = withContext(Dispatchers.IO) {
            FetchRoutePolicy.fetch(trigger) { route ->
                val port = if (route == FetchRoutePolicy.Route.PROXY) SettingsManager.getHttpPort() else 0
                HttpUtil.getUrlContent(UrlContentRequest(url, 5000, port))?.ifEmpty { null }
            }
        }
        when (outcome) {
            is FetchRoutePolicy.Outcome.Fetched<*> -> applyProxyList(outcome.value as String)
            is FetchRoutePolicy.Outcome.Failed ->
                if (outcome.canRetryDirect) _directRetryOffered.value = true else toastError(R.string.toast_failure)
            FetchRoutePolicy.Outcome.SkippedNoProxy -> toastError(R.string.toast_failure)
        }
    }

    /**
     * Selects the installed apps the list names: in bypass mode the selection is what bypasses
     * the proxy, so there it is every app the list does not name.
     */
    private fun applyProxyList(content: String) {
        val listed = content.lines().map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        val bypass = _bypassMode.value
        saveSelection(allApps.map { it.packageName }.filter { (it in listed) != bypass }.toSet())
        toastSuccess(R.string.toast_success)
    }

    /** Replaces the selection with the packages on the clipboard, one per line or comma separated. */
    fun importSelection() {
        val text = Utils.getClipboard(app)
        val packages = text.split('\n', ',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        if (packages.isEmpty()) {
            toastError(R.string.toast_failure)
            return
        }
        saveSelection(packages)
        toastSuccess(R.string.toast_success)
    }

    fun exportSelection() {
        Utils.setClipboard(app, _selectedPackages.value.sorted().joinToString("\n"))
        toastSuccess(R.string.toast_success)
    }

    private fun saveSelection(packages: Set<String>) {
        _selectedPackages.value = packages
        MmkvManager.encodeSettings(PREF_PER_APP_PROXY_SET, packages.sorted().joinToString(","))
    }
}
