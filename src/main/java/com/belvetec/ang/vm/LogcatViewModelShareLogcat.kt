/*
 * Writes the filtered log lines to a new text file in the cache and passes a shareable content URI
 * to the UI through the view model's event channel. Any exception along the way is logged and
 * shown as an error toast, and no event is sent.
 */
package com.belvetec.ang.vm

import android.util.Log
import androidx.core.content.FileProvider
import com.belvetec.ang.util.LogUtil
import io.github.acidefluorhydrique.v2rayng.R
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shares the filtered logcat contents as a file via FileProvider.
 *
 * Writes the current filtered logs to a timestamped text file in
 * `cacheDir/shared_logs/`, cleans old shared files, and sends a
 * [LogcatViewModel.LogcatViewModelEvent.ShareLogcat] event carrying the content URI
 * and file name.
 */
suspend fun LogcatViewModel.shareLogcat(cacheDir: File) {
    // Lines are joined with newlines, so an empty log list gives an empty file.
    val content = filteredLogs.value.joinToString("\n")
    try {
        val sharedDir = File(cacheDir, "shared_logs")
        sharedDir.mkdirs()
        // Clearing earlier exports keeps one file at a time. A null listing is skipped.
        sharedDir.listFiles()?.forEach { it.delete() }

        val timestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
        val fileName = "v2rayNG_logcat_$timestamp.txt"
        val file = File(sharedDir, fileName)
        FileOutputStream(file).use { output -> output.write(content.toByteArray(Charsets.UTF_8)) }

        // FileProvider throws if no configured path covers this file, which lands in the catch
        // below.
        val contentUri = FileProvider.getUriForFile(app, "${app.packageName}.cache", file)
        _viewModelEvent.send(LogcatViewModel.LogcatViewModelEvent.ShareLogcat(contentUri, file.name))
    } catch (e: Exception) {
        LogUtil.log(Log.ERROR, "io.example.v2rayng", "Failed to share Logcat", e)
        toastError(R.string.toast_failure)
    }
}
