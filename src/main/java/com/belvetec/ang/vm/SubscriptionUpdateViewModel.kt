/*
 * Runs a caller-supplied subscription fetch off the main thread and reports the outcome as a
 * toast. The caller's loading callback is switched on before the fetch and always switched off
 * afterwards. After a successful fetch, the group tabs are rebuilt if any configs arrived. Then
 * the caller is told the update finished, and is handed the subscription ids for a direct retry
 * when any are returned.
 */
package com.belvetec.ang.vm

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.dto.SubscriptionUpdateResult
import com.belvetec.ang.extension.toast
import com.belvetec.ang.handler.FetchRoutePolicy
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.util.LogUtil
import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class SubscriptionUpdateViewModel(
    application: Application
) : BaseViewModel(application) {

    fun update(
        onLoadingStateChanged: (Boolean) -> Unit,
        onUpdated: () -> Unit,
        onDirectRetry: ((List<String>) -> Unit)?,
        trigger: FetchRoutePolicy.Trigger,
        fetch: () -> SubscriptionUpdateResult
    ) {
        viewModelScope.launch {
            onLoadingStateChanged(true)
            try {
                // The blocking fetch runs on the IO dispatcher; the toasts and callbacks around it
                // stay on the viewModelScope's main dispatcher.
                val result = withContext(Dispatchers.IO) {
                    fetch()
                }

                // For example, 2 successes, 1 failure and 0 skips give a total of 3, which falls
                // through to the detailed else branch.
                val totalSubscriptions = result.successCount + result.failureCount + result.skipCount
                when {
                    totalSubscriptions == 0 ->
                        toast(R.string.title_update_subscription_no_subscription)

                    // Only a clean run, with no failures or skips, gets the short plural
                    // config-count message.
                    result.successCount > 0 && result.failureCount + result.skipCount == 0 -> {
                        val message = localizedContext.resources.getQuantityString(
                            R.plurals.title_update_config_count,
                            result.configCount,
                            result.configCount
                        )
                        app.toast(message)
                    }

                    else -> {
                        val message = getString(
                            R.string.title_update_subscription_result,
                            result.configCount,
                            result.successCount,
                            result.failureCount,
                            result.skipCount
                        )
                        app.toast(message)
                    }
                }

                // The tabs are rebuilt only when configs were imported.
                if (result.configCount > 0) {
                    SettingsChangeManager.makeSetupGroupTab()
                }

                // onUpdated always runs before any direct-retry callback; the retry fires only
                // with a non-empty id list and a non-null callback.
                onUpdated()
                result.directRetrySubIds.takeIf { it.isNotEmpty() }?.let { directRetrySubIds ->
                    onDirectRetry?.invoke(directRetrySubIds)
                }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of showing a failure
                // toast.
                throw e
            } catch (e: Exception) {
                LogUtil.log(Log.ERROR, "io.github.example.v2rayng", "Subscription update failed, trigger=$trigger", e)
                toastError(R.string.toast_failure)
            } finally {
                // Runs on success, error and cancellation alike, so the loading state never stays
                // on.
                onLoadingStateChanged(false)
            }
        }
    }
}
