/*
 * Adapts pointer click and long press to Offset callbacks. Each one casts the item's state and
 * key, reports the event to the reorder state, and passes the resulting activation to
 * handleActivation with onClick.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.ui.geometry.Offset

internal class DpadReorderTapAction(
    private val item: DpadReorderItem,
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val state = item.state as DpadReorderState
        val key = item.key as String
        state.onPointerClick(key).handleActivation(onClick)
    }
}

private class DpadReorderLongPressAction(
    private val item: DpadReorderItem,
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val state = item.state as DpadReorderState
        val key = item.key as String
        // Unlike a click, the long press also hands over the item's current index.
        state.onPointerLongPress(item.index, key).handleActivation(onClick)
    }
}
