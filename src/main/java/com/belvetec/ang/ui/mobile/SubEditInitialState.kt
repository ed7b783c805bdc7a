/*
 * Builds a Compose mutable state seeded from one field of a stored subscription, so each form
 * control starts with the saved value. Ids 0 to 4, 9 and the else branch give String states, ids
 * 5, 6 and 8 give Boolean states, and id 7 gives the update interval as text.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.mutableStateOf
import com.belvetec.ang.dto.entities.SubscriptionItem

/** Creates the initial form state for one field of [item]; [classId] selects the field. */
class SubEditInitialState(val item: SubscriptionItem, val classId: Byte) : Function0<Any?> {

    override fun invoke(): Any? {
        // Null text fields start as an empty string, so readers can cast every text state to
        // String without a null check.
        val empty = ""
        return when (classId.toInt()) {
            0 -> mutableStateOf(item.remarks ?: empty)
            1 -> mutableStateOf(item.url ?: empty)
            2 -> mutableStateOf(item.userAgent ?: empty)
            3 -> mutableStateOf(item.requestHeaders ?: empty)
            4 -> mutableStateOf(item.filter ?: empty)
            5 -> mutableStateOf(item.enabled)
            6 -> mutableStateOf(item.autoUpdate)
            // The interval is edited as text and parsed back with toLongOrNull on save, so 60
            // becomes "60" here and 60 again in SubEditSaveAction.
            7 -> mutableStateOf(item.updateInterval.toString())
            8 -> mutableStateOf(item.allowInsecureUrl)
            9 -> mutableStateOf(item.prevProfile ?: empty)
            else -> {
                // Every id other than 0 to 9 lands here, not only 10, and yields the nextProfile
                // state.
                mutableStateOf(item.nextProfile ?: empty)
            }
        }
    }
}
