/*
 * Removes a subscription when invoked, or, when confirmRemove is set, only records its guid and
 * remarks in removeTarget and returns, leaving the deletion to whatever acts on that state.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState
import com.belvetec.ang.dto.entities.SubscriptionCache

/** Handle removal with optional confirmation. */
class SubSettingRemoveAction(
    private val confirmRemove: Boolean,
    private val subCache: SubscriptionCache,
    private val onRemoveSub: (String) -> Unit,
    private val removeTarget: MutableState<SubscriptionDeleteTarget?>,
) {
    operator fun invoke() {
        if (confirmRemove) {
            removeTarget.value = SubscriptionDeleteTarget(subCache.guid, subCache.subscription.remarks)
            return
        }
        onRemoveSub(subCache.guid)
    }
}
