/*
 * The app's log for the Logcat screen: it reads the device log (logcat -d), keeps the lines that
 * contain the filter text, clears the log, and shares the filtered lines (shareLogcat) as a file.
 */
package com.belvetec.ang.vm

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.util.LogUtil
import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the device log as lines into _logs, and filteredLogs recomputes whenever the lines or the
 * filter change. loadLogs and clearLogs run logcat on the IO dispatcher inside launchLoading. A
 * failed run yields an empty list and an error toast, not an exception.
 */
class LogcatViewModel(application: Application) : BaseViewModel(application) {

    private val _logs = MutableStateFlow<List<String>>(emptyList())

    private val _filter = MutableStateFlow("")
    val filter: StateFlow<String> = _filter.asStateFlow()

    /**
     * Started eagerly, so its value is already current before the screen collects it.
     */
    val filteredLogs: StateFlow<List<String>> = combine(_logs, _filter) { logs, filter ->
        if (filter.isBlank()) logs else logs.filter { it.contains(filter, ignoreCase = true) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun setFilter(text: String) {
        _filter.value = text
    }

    fun loadLogs() = launchLoading {
        // With -d, logcat prints what the log holds and exits, so reading its output ends. Each
        // load replaces the lines rather than appending to them.
        _logs.value = withContext(Dispatchers.IO) { runLogcat("-d", "-v", "time") }
    }

    fun clearLogs() = launchLoading {
        withContext(Dispatchers.IO) { runLogcat("-c") }
        // Empties the list directly instead of reading the log again after the clear.
        _logs.value = emptyList()
    }

    fun share() = viewModelScope.launch { shareLogcat(app.cacheDir) }

    private fun runLogcat(vararg args: String): List<String> = try {
        val process = ProcessBuilder(listOf("logcat") + args).redirectErrorStream(true).start()
        // Reads all output before waitFor, so a full pipe cannot stall the process. Error output
        // is merged in and shows up as log lines.
        process.inputStream.bufferedReader().readLines().also { process.waitFor() }
    } catch (e: Exception) {
        LogUtil.log(Log.ERROR, "Logcat", "Failed to read logcat", e)
        toastError(R.string.toast_failure)
        emptyList()
    }

    sealed interface LogcatViewModelEvent : ViewModelEvent {
        data class ShareLogcat(val uri: Uri, val title: String) : LogcatViewModelEvent
    }
}
