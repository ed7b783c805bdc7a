/*
 * Lays out the subscription list screen as a full-size LazyColumn padded by the scaffold insets,
 * with a scrollbar tied to listState and rows supplied by a remembered SubSettingListContent.
 * listState drives both the scrollbar and the list, so the two stay in step.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belvetec.ang.dto.entities.SubscriptionCache
import com.belvetec.ang.ui.mobile.compose.NavigationBarsBottomPadding
import com.belvetec.ang.ui.mobile.compose.verticalScrollbar
import com.belvetec.ang.vm.SubscriptionsViewModel

/** Scrollable list screen content. */
@Composable
fun SubSettingScreenContent(
    padding: PaddingValues,
    listState: LazyListState,
    reorderState: sh.calvin.reorderable.ReorderableLazyListState,
    onSubUpdate: (String) -> Unit,
    onEditSub: (String) -> Unit,
    confirmRemove: Boolean,
    onRemoveSub: (String) -> Unit,
    viewModel: SubscriptionsViewModel,
    shareTarget: MutableState<String?>,
    removeTarget: MutableState<SubscriptionDeleteTarget?>,
    subs: MutableState<List<SubscriptionCache>>,
) {
    val modifier =
        Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScrollbar(listState)
    // The builder is remembered against its inputs so recomposition reuses it; subs is a key as a
    // state object, so new lists reach the rows through subs.value without rebuilding it.
    val listColumn =
        remember(subs, reorderState, onSubUpdate, onEditSub, confirmRemove, onRemoveSub, viewModel) {
            SubSettingListContent(
                subs = subs,
                reorderState = reorderState,
                viewModel = viewModel,
                onSubUpdate = onSubUpdate,
                onEditSub = onEditSub,
                confirmRemove = confirmRemove,
                onRemoveSub = onRemoveSub,
                shareTarget = shareTarget,
                removeTarget = removeTarget,
            )
        }
    // contentPadding from NavigationBarsBottomPadding pads inside the scroll area, so the padding
    // scrolls with the rows instead of shrinking the viewport.
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = NavigationBarsBottomPadding(),
    ) {
        listColumn.build(this)
    }
}
