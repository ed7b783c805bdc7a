/*
 * Exposes a LazyGridState's scroll position as a no-argument function (the scrollbar's fade key).
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class ScrollbarLazyGridLambda(
    private val state: LazyGridState,
    private val classId: Byte,
) : Function0<Any?> {
    override fun invoke(): Any = Pair(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
}
