/*
 * Emits one lazy-list item per subscription from the subs state, each drawn by a
 * SubSettingIndexedItem built from the shared callbacks and targets. build must run inside a
 * LazyColumn content block, and it reads subs.value there, so a new list in subs redraws the
 * items.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import com.belvetec.ang.dto.entities.SubscriptionCache
import com.belvetec.ang.vm.SubscriptionsViewModel

/** Reorderable list of subscriptions. */
class SubSettingListContent(
    private val subs: MutableState<List<SubscriptionCache>>,
    private val reorderState: sh.calvin.reorderable.ReorderableLazyListState,
    private val viewModel: SubscriptionsViewModel,
    private val onSubUpdate: (String) -> Unit,
    private val onEditSub: (String) -> Unit,
    private val confirmRemove: Boolean,
    private val onRemoveSub: (String) -> Unit,
    private val shareTarget: MutableState<String?>,
    private val removeTarget: MutableState<SubscriptionDeleteTarget?>,
) {
    fun build(scope: LazyListScope) {
        val itemList = subs.value
        // Keying by guid keeps each row's identity through reorders and matches the key given to
        // ReorderableItem; duplicate guids would make LazyColumn reject the key.
        scope.itemsIndexed(
            items = itemList,
            key = { _, item -> item.guid },
        ) { _, item ->
            with(
                SubSettingIndexedItem(
                    cache = item,
                    reorderState = reorderState,
                    viewModel = viewModel,
                    onSubUpdate = onSubUpdate,
                    onEditSub = onEditSub,
                    confirmRemove = confirmRemove,
                    onRemoveSub = onRemoveSub,
                    shareTarget = shareTarget,
                    removeTarget = removeTarget,
                ),
            ) {
                // content is a member extension on LazyItemScope, so it needs this item object
                // from with and the item scope.
                content()
            }
        }
    }
}
