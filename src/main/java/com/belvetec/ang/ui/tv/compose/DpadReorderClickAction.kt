/*
 * Builds the click and long-click semantics actions for a reorderable item. Each action reports
 * the event to the item's reorder state, the same way pointer input
 * does. The resulting activation is passed to handleActivation with onClick, so accessibility
 * users reach the same click or move behaviour.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick

private class DpadReorderClickAction(
    private val item: DpadReorderItem,
    private val onClick: () -> Unit
) : () -> Boolean {
    override fun invoke(): Boolean {
        item.state.onPointerClick(item.key).handleActivation(onClick)
        // Returning true tells the semantics framework that the action was performed, whatever
        // activation resulted.
        return true
    }
}

private class DpadReorderLongClickAction(
    private val item: DpadReorderItem,
    private val onClick: () -> Unit
) : () -> Boolean {
    override fun invoke(): Boolean {
        item.state.onPointerLongPress(item.index, item.key).handleActivation(onClick)
        return true
    }
}

// Exposes click and long click as accessibility actions
internal class DpadReorderSemantics(
    private val item: DpadReorderItem,
    private val onClick: () -> Unit
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.onClick(action = DpadReorderClickAction(item, onClick))
        receiver.onLongClick(action = DpadReorderLongClickAction(item, onClick))
    }
}
