/*
 * Pairs the profile list and grid scroll states, and reveal uses its flag to pick one.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

class TvProfileScrollState(
    val list: LazyListState,
    val grid: LazyGridState,
) {
    // Scrolls so that the item ends up about a third of the viewport below the top edge.
    suspend fun reveal(
        position: Int,
        grid: Boolean,
    ) {
        if (grid) {
            // E.g. a 900 px viewport gives offset -300, leaving the item 300 px below the top.
            this.grid.scrollToItem(position, -this.grid.layoutInfo.viewportSize.height / 3)
        } else {
            list.scrollToItem(position, -list.layoutInfo.viewportSize.height / 3)
        }
    }
}
