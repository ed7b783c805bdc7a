/*
 * Wraps one subscription row in a ReorderableItem so it can be dragged, passing the drag flag to
 * ReorderableListItem and the row body to SubSettingItemDetails. The object only carries its
 * constructor values into content(), which must be called with a LazyItemScope receiver inside a
 * lazy list item.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.belvetec.ang.dto.entities.SubscriptionCache
import com.belvetec.ang.ui.mobile.compose.ItemDivider
import com.belvetec.ang.ui.mobile.compose.ReorderableListItem
import com.belvetec.ang.vm.SubscriptionsViewModel
import sh.calvin.reorderable.ReorderableItem

/** Reorderable list item for a subscription. */
class SubSettingIndexedItem(
    private val cache: SubscriptionCache,
    private val reorderState: sh.calvin.reorderable.ReorderableLazyListState,
    private val viewModel: SubscriptionsViewModel,
    private val onSubUpdate: (String) -> Unit,
    private val onEditSub: (String) -> Unit,
    private val confirmRemove: Boolean,
    private val onRemoveSub: (String) -> Unit,
    private val shareTarget: MutableState<String?>,
    private val removeTarget: MutableState<SubscriptionDeleteTarget?>,
) {
    @Composable
    fun LazyItemScope.content() {
        // The guid here must equal the lazy item key so reorderState can match this row.
        ReorderableItem(reorderState, cache.guid) { isDragging ->
            ReorderableListItem(this, isDragging) {
                Row {
                SubSettingItemDetails(
                    cache = cache,
                    viewModel = viewModel,
                    onSubUpdate = onSubUpdate,
                    onEditSub = onEditSub,
                    confirmRemove = confirmRemove,
                    onRemoveSub = onRemoveSub,
                    shareTarget = shareTarget,
                    removeTarget = removeTarget,
                )
                }
            }
            // Placed inside ReorderableItem, the divider moves with the dragged row.
            ItemDivider()
        }
    }
}
