/*
 * Decides how a remote fetch (subscription download) may go: through the running core's local
 * proxy or directly. Background fetches only use the proxy and are skipped while it is down; a user
 * fetch uses the proxy when it runs and otherwise goes direct; a failure over the proxy offers a
 * direct retry, which runs with USER_CONFIRMED_DIRECT once the user agrees.
 */
package com.belvetec.ang.handler

import android.util.Log
import com.belvetec.ang.core.CoreServiceManager
import com.belvetec.ang.dto.SubscriptionUpdateResult
import com.belvetec.ang.dto.UrlContentRequest
import com.belvetec.ang.dto.entities.SubscriptionUsageInfo
import com.belvetec.ang.util.HttpUtil
import com.belvetec.ang.util.LogUtil

object FetchRoutePolicy {
    private const val TIMEOUT_MS = 15000

    enum class Route { PROXY, DIRECT }

    enum class Trigger { BACKGROUND, USER, USER_CONFIRMED_DIRECT }

    sealed interface Outcome {
        data class Fetched<T>(val value: T) : Outcome
        data class Failed(val canRetryDirect: Boolean) : Outcome
        data object SkippedNoProxy : Outcome
    }

    /** Tries the route the trigger allows; a null or thrown result is a failure. */
    fun <T> fetch(trigger: Trigger, fetcher: (Route) -> T?): Outcome {
        val proxy = CoreServiceManager.isRunning()
        return when (trigger) {
            Trigger.USER_CONFIRMED_DIRECT -> attempt(Route.DIRECT, false, fetcher)
            Trigger.USER -> if (proxy) attempt(Route.PROXY, true, fetcher) else attempt(Route.DIRECT, false, fetcher)
            Trigger.BACKGROUND -> if (proxy) attempt(Route.PROXY, false, fetcher) else Outcome.SkippedNoProxy
        }
    }

    private fun <T> attempt(route: Route, canRetryDirect: Boolean, fetcher: (Route) -> T?): Outcome {
        val value = try {
            fetcher(route)
        } catch (e: Exception) {
            LogUtil.log(Log.WARN, "io.github.example.v2rayng", "Fetch over $route failed", e)
            null
        }
        return if (value != null) Outcome.Fetched(value) else Outcome.Failed(canRetryDirect)
    }

    /**
     * Downloads the enabled subscriptions in [subIds] (all when null) and imports their configs.
     * Blocking: call off the main thread.
     */
    fun updateSubscriptions(subIds: List<String>?, trigger: Trigger): SubscriptionUpdateResult {
        var success = 0
        var failure = 0
        var skip = 0
        var configs = 0
        val retry = mutableListOf<String>()
        MmkvManager.decodeSubscriptions()
            .filter { (subIds == null || it.guid in subIds) && it.subscription.enabled && it.subscription.url.isNotBlank() }
            .forEach { sub ->
                val item = sub.subscription
                var usage: SubscriptionUsageInfo? = null
                val outcome = fetch(trigger) { route ->
                    val port = if (route == Route.PROXY) SettingsManager.getHttpPort() else 0
                    HttpUtil.getUrlContent(UrlContentRequest(item.url, TIMEOUT_MS, port, item.userAgent, item.requestHeaders)) {
                        usage = SubscriptionInfoParser.parseUsage(it["subscription-userinfo"])
                    }
                }
                when (outcome) {
                    is Outcome.Fetched<*> -> {
                        // Stored before the import, which adds lastUpdated to the stored item; a
                        // reply without the header keeps the usage stored before.
                        usage?.let { MmkvManager.encodeSubscription(sub.guid, item.copy(usageInfo = it)) }
                        val count = AngConfigManager.importBatchConfig(outcome.value as String, sub.guid, false).first
                        if (count > 0) success++ else failure++
                        configs += count
                    }
                    is Outcome.Failed -> {
                        failure++
                        if (outcome.canRetryDirect) retry += sub.guid
                    }
                    Outcome.SkippedNoProxy -> skip++
                }
            }
        return SubscriptionUpdateResult(success, failure, skip, configs, retry)
    }
}
