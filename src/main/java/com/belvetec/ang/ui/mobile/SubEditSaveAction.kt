/*
 * Runs when the save button is pressed: it checks the form states, writes all three error flags
 * and, only if every check passes, builds a subscription and hands it to onSave. Storing the
 * result is left to onSave; this class only reads the stored copy.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.util.Utils

/** Validates the form and, if valid, passes the updated subscription to [onSave]. */
class SubEditSaveAction(
    val onSave: Function1<Any?, Any?>,
    val remarks: MutableState<Any?>,
    val url: MutableState<Any?>,
    val allowInsecureUrl: MutableState<Any?>,
    val autoUpdate: MutableState<Any?>,
    val updateInterval: MutableState<Any?>,
    val remarksError: MutableState<Any?>,
    val urlError: MutableState<Any?>,
    val updateIntervalError: MutableState<Any?>,
    val subId: String,
    val userAgent: MutableState<Any?>,
    val requestHeaders: MutableState<Any?>,
    val filter: MutableState<Any?>,
    val enabled: MutableState<Any?>,
    val prevProfile: MutableState<Any?>,
    val nextProfile: MutableState<Any?>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Whitespace-only remarks count as blank and fail.
        val remarksBlank = (remarks.value as String).isBlank()
        val urlLength = (url.value as String).length
        var intervalInvalid = false
        // An insecure subscription URL is only accepted when explicitly allowed
        val urlInvalid = if (urlLength > 0) {
            // An empty URL passes; otherwise && binds tighter than ||, so a URL failing isValidUrl
            // always fails, and one passing isValidUrl but failing isValidSubUrl fails unless
            // allowInsecureUrl is true.
            !Utils.isValidUrl(url.value as String) ||
                !Utils.isValidSubUrl(url.value as String) && !(allowInsecureUrl.value as Boolean)
        } else {
            false
        }
        // With auto update on, the interval must be at least 15
        if (autoUpdate.value as Boolean) {
            val interval = (updateInterval.value as String).toLongOrNull()
            // Unparseable text gives null and counts as 0, so "abc", "" and "10" fail while "15"
            // passes; with auto update off the interval is not checked.
            if ((interval ?: 0L) < 15L) {
                intervalInvalid = true
            }
        }
        // All three flags are written on every press, so an error shown earlier clears once its
        // field is fixed.
        remarksError.value = remarksBlank
        urlError.value = urlInvalid
        updateIntervalError.value = intervalInvalid
        if (!remarksBlank && !urlInvalid && !intervalInvalid) {
            // Starting from the stored subscription, or a new item when subId has none, keeps any
            // fields this form does not set.
            val item = MmkvManager.decodeSubscription(subId) ?: SubscriptionItem()
            item.remarks = remarks.value as String
            item.url = url.value as String
            item.userAgent = userAgent.value as String
            item.requestHeaders = requestHeaders.value as String
            item.filter = filter.value as String
            item.enabled = enabled.value as Boolean
            item.autoUpdate = autoUpdate.value as Boolean
            // Unparseable text saves as 0, which can only reach here when auto update is off.
            item.updateInterval = (updateInterval.value as String).toLongOrNull() ?: 0L
            item.prevProfile = prevProfile.value as String
            item.nextProfile = nextProfile.value as String
            item.allowInsecureUrl = allowInsecureUrl.value as Boolean
            onSave.invoke(item)
        }
        return Unit
    }
}
