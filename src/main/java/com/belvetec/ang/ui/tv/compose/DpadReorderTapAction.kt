/*
 * Adapts pointer click and long press to Offset callbacks. Each one reports the event to the
 * item's reorder state, and passes the resulting activation to
 * handleActivation with onClick.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.ui.geometry.Offset

internal class DpadReorderTapAction(
    private val item: DpadReorderItem,
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        item.state.onPointerClick(item.key).handleActivation(onClick)
    }
}

private class DpadReorderLongPressAction(
    private val item: DpadReorderItem,
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Unlike a click, the long press also hands over the item's current index.
        item.state.onPointerLongPress(item.index, item.key).handleActivation(onClick)
    }
}
