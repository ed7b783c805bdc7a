/*
 * State of the app picker: the installed apps (loaded once and kept across recreation), the
 * search query and the apps it leaves, and the selected package names. installedApps also feeds
 * the per-app proxy screen.
 */
package com.belvetec.ang.vm

import android.app.Application
import android.content.Context
import com.belvetec.ang.dto.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.text.Collator

class AppPickerViewModel(application: Application) : BaseViewModel(application) {
    var initialized = false
    var allApps: List<AppInfo>? = null
    var currentQuery = ""
    var isAppListLoading = false

    val _selectedPackages = MutableStateFlow<Set<String>>(emptySet())
    val selectedPackages: StateFlow<Set<String>> = _selectedPackages.asStateFlow()
    val selectedSnapshot: Set<String> get() = _selectedPackages.value

    val _displayedApps = MutableStateFlow<List<AppInfo>>(emptyList())
    val displayedApps: StateFlow<List<AppInfo>> = _displayedApps.asStateFlow()

    val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    fun applyFilter(query: String): List<AppInfo> = filterApps(allApps.orEmpty(), query)

    /** Loads the installed apps plus the entry for apps the system cannot name, selected ones first. */
    suspend fun loadApps(unknownLabel: String) {
        val apps = withContext(Dispatchers.IO) { installedApps(app) } + AppInfo(unknownLabel, UNKNOWN_APP)
        val selected = selectedSnapshot
        val collator = Collator.getInstance()
        allApps = apps.sortedWith(compareByDescending<AppInfo> { it.packageName in selected }.thenBy(collator) { it.appName })
        _displayedApps.value = applyFilter(currentQuery)
        isAppListLoading = false
    }

    companion object {
        const val UNKNOWN_APP = "__unknown_app__"
    }
}

/** Every installed app but this one, named by its label. */
fun installedApps(context: Context): List<AppInfo> {
    val pm = context.packageManager
    return pm.getInstalledApplications(0)
        .filter { it.packageName != context.packageName }
        .map { info ->
            AppInfo(info.loadLabel(pm).toString(), info.packageName)
        }
}

/** The apps whose name or package contains the query, ignoring case. */
fun filterApps(apps: List<AppInfo>, query: String): List<AppInfo> =
    if (query.isBlank()) {
        apps
    } else {
        apps.filter { it.appName.contains(query, ignoreCase = true) || it.packageName.contains(query, ignoreCase = true) }
    }
