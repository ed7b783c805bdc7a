/*
 * A subscription together with its guid, as listed by MmkvManager.decodeSubscriptions.
 */
package com.belvetec.ang.dto.entities

data class SubscriptionCache(
    val guid: String,
    val subscription: SubscriptionItem,
)
