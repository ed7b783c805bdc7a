/*
 * Totals of one subscription update run, and the subscriptions that may be retried without proxy.
 */
package com.belvetec.ang.dto

data class SubscriptionUpdateResult(
    val successCount: Int = 0,
    val failureCount: Int = 0,
    val skipCount: Int = 0,
    val configCount: Int = 0,
    val directRetrySubIds: List<String> = emptyList(),
)
