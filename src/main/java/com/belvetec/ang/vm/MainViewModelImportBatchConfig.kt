/*
 * Both functions run importBatchConfigInner on ioDispatcher; the background variant then resumes
 * on the caller's context to choose a toast from the returned value.
 */
package com.belvetec.ang.vm

import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.withContext

// Imports on the IO dispatcher without reporting the result.
internal suspend fun MainViewModel.importBatchConfigSilently(configText: String) {
    withContext(ioDispatcher) {
        importBatchConfigInner(configText)
    }
}

internal suspend fun MainViewModel.importBatchConfigInBackground(configText: String) {
    val result = withContext(ioDispatcher) {
        importBatchConfigInner(configText)
    }
    // Only a result of exactly 0 shows the success toast.
    if (result == 0) {
        toastSuccess(R.string.toast_success)
    } else {
        toastError(R.string.toast_failure)
    }
}
