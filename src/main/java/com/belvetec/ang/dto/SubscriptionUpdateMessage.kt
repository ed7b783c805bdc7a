/*
 * Message sent to the subscription update service: key 8 starts it, 81 stops it.
 */
package com.belvetec.ang.dto

import java.io.Serializable

data class SubscriptionUpdateMessage(
    val key: Int,
    val content: String? = null,
) : Serializable
