/*
 * One subscription as stored (JSON under its guid): its name and URL, the request options, the
 * update schedule, the profiles chained before and after its servers, and the usage last reported.
 */
package com.belvetec.ang.dto.entities

data class SubscriptionItem(
    var remarks: String = "",
    var url: String = "",
    var userAgent: String? = null,
    var requestHeaders: String? = null,
    var filter: String? = null,
    var enabled: Boolean = true,
    var autoUpdate: Boolean = false,
    var updateInterval: Long = 0L,
    var allowInsecureUrl: Boolean = false,
    var prevProfile: String? = null,
    var nextProfile: String? = null,
    var lastUpdated: Long = 0L,
    var usageInfo: SubscriptionUsageInfo? = null,
)

/** Traffic used and allowed, in bytes; a total of 0 or less means unlimited. */
data class SubscriptionUsageInfo(
    val used: Long = 0L,
    val total: Long = 0L,
)
