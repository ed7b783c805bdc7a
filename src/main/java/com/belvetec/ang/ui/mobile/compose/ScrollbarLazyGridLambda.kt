/*
 * Exposes a LazyGridState as a no-argument function, and classId picks which value each invoke
 * returns.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.`LazyGridState$prefetchScope$2$1`

internal class ScrollbarLazyGridLambda(
    private val state: LazyGridState,
    private val classId: Byte,
) : Function0<Any?> {
    /**
     * Any classId other than 0 or 1 builds a new `LazyGridState$prefetchScope$2$1` from the state
     * on every call.
     */
    override fun invoke(): Any = when (classId.toInt()) {
        0 -> Pair(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
        // Requires layoutInfo to be a LazyGridMeasureResult, and any other type throws
        // ClassCastException.
        1 -> (state.layoutInfo as LazyGridMeasureResult).stickingItemsCombinedSize
        else -> `LazyGridState$prefetchScope$2$1`(state)
    }
}
