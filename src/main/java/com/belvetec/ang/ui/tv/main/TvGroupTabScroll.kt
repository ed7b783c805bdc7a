/*
 * Helpers that move a LazyListState to a tab index: one animates and only when needed, the other
 * jumps at once.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.lazy.LazyListState

// Scrolls only when the selected tab is not already visible.
suspend fun scrollToSelectedGroup(listState: LazyListState, selectedIndex: Int) {
    // Looks only at items in the current layout's visible list.
    val isVisible = listState.layoutInfo.visibleItemsInfo.any { it.index == selectedIndex }
    if (!isVisible) listState.animateScrollToItem(selectedIndex)
}

/**
 * Jumps without animation, placing the item at scroll offset 0.
 */
suspend fun LazyListState.scrollGroupToItem(index: Int) {
    scrollToItem(index, 0)
}
