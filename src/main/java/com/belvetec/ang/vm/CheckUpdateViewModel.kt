/*
 * Checks for a newer release of the app. The address of the latest-release JSON (fields tag_name
 * and html_url) is a setting, so any server can serve it; the tag is compared with the installed
 * version number by number.
 */
package com.belvetec.ang.vm

import android.app.Application
import com.belvetec.ang.dto.UrlContentRequest
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.util.HttpUtil
import com.belvetec.ang.util.JsonUtil
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Checks run in one order: startCheck resets the state to Checking, then launchLoading keeps
 * isLoading on while checkForUpdate runs on the IO dispatcher. checkForUpdate never throws; it
 * maps every outcome to one UpdateState, so the screen only has to watch updateState.
 */
class CheckUpdateViewModel(application: Application) : BaseViewModel(application) {

    sealed interface UpdateState {
        data object Checking : UpdateState
        data class UpToDate(val version: String) : UpdateState
        data class NewVersion(val version: String, val url: String) : UpdateState
        data class Failed(val message: String) : UpdateState
    }

    private val _updateState = MutableStateFlow<UpdateState>(UpdateState.Checking)
    val updateState: StateFlow<UpdateState> = _updateState.asStateFlow()

    /**
     * Read once when the view model is built; it is empty when the package has no versionName.
     */
    val currentVersion: String =
        app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()

    fun startCheck() {
        // Set before launching, so a repeated check shows Checking at once and not the previous
        // result.
        _updateState.value = UpdateState.Checking
        launchLoading { _updateState.value = withContext(Dispatchers.IO) { checkForUpdate() } }
    }

    private fun checkForUpdate(): UpdateState = try {
        val url = MmkvManager.decodeSettingsString(PREF_CHECK_UPDATE_URL, DEFAULT_CHECK_UPDATE_URL).orEmpty()
        val body = HttpUtil.getUrlContent(UrlContentRequest(url, 15000, 0))
            ?: throw IllegalStateException("no release at $url")
        val release = JsonUtil.fromJson(body, JsonObject::class.java) ?: throw IllegalStateException("empty release")
        // A tag of "v1.10.0" becomes "1.10.0". A missing tag_name throws here and ends as Failed.
        val latest = release.get("tag_name").asString.removePrefix("v")
        // Only a strictly newer tag is offered; an equal or older tag reports the installed
        // version as up to date.
        if (compareVersions(latest, currentVersion) > 0) {
            UpdateState.NewVersion(latest, release.get("html_url")?.asString.orEmpty())
        } else {
            UpdateState.UpToDate(currentVersion)
        }
    } catch (e: Exception) {
        // Falls back to the exception's text when it has no message, so Failed always carries some
        // text.
        UpdateState.Failed(e.message ?: e.toString())
    }

    // "1.10.0" is newer than "1.9.2"; missing parts count as 0.
    private fun compareVersions(a: String, b: String): Int {
        // Parts that are not plain numbers count as 0, so "2.0-beta" compares as [2, 0].
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        // "1.2" and "1.2.0" compare as equal: the loop pads "1.2" with 0, and the third parts 0
        // and 0 match.
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    companion object {
        const val PREF_CHECK_UPDATE_URL = "pref_check_update_url"
        const val DEFAULT_CHECK_UPDATE_URL = "https://api.project.example/releases/latest"
    }
}
