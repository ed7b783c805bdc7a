/*
 * Holds a subscription's guid together with its name, compared by value as a data class.
 */
package com.belvetec.ang.ui.mobile

data class SubscriptionDeleteTarget(
    val guid: String,
    val name: String,
)
