/*
 * Calls onSubUpdate with the cached subscription's guid as a no-argument function.
 */
package com.belvetec.ang.ui.mobile

import com.belvetec.ang.dto.entities.SubscriptionCache

/** Trigger update for a subscription. */
class SubSettingUpdateAction(
    private val onSubUpdate: (String) -> Unit,
    private val subCache: SubscriptionCache,
) {
    operator fun invoke() = onSubUpdate(subCache.guid)
}
