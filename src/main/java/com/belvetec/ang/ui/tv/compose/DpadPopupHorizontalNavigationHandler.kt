/*
 * Handles left and right key presses inside a popup by turning them into previous or next
 * callbacks. Returning true consumes the key event, and false lets it continue to other handlers.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DpadPopupHorizontalNavigationHandler(
    private val isRtl: Boolean,
    private val onMovePrevious: (() -> Unit)?,
    private val onMoveNext: (() -> Unit)?,
    private val classId: Byte,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        when (classId.toInt()) {
            0 -> {
                // Only KeyDown is handled, so the matching KeyUp always returns false.
                if (keyEvent.type == KeyEventType.KeyDown) {
                    // logicalHorizontalDirection maps the key, given isRtl, to Previous or Next,
                    // or to null for keys it does not handle.
                    val direction = logicalHorizontalDirection(keyEvent.key, isRtl)
                    val onNavigate = when (direction) {
                        DpadHorizontalDirection.Previous -> onMovePrevious
                        DpadHorizontalDirection.Next -> onMoveNext
                        null -> null
                    }
                    // The event is consumed only when a callback exists for the direction, so a
                    // missing callback lets the key pass on.
                    if (onNavigate != null) {
                        onNavigate.invoke()
                        return true
                    }
                }
                return false
            }
            else -> {
                // Here both callbacks are required: a direction whose callback is null throws
                // NullPointerException through !!, and any recognised direction consumes the
                // event.
                var consumed = false
                if (keyEvent.type == KeyEventType.KeyDown) {
                    val direction = logicalHorizontalDirection(keyEvent.key, isRtl)
                    when (direction) {
                        DpadHorizontalDirection.Previous -> {
                            onMovePrevious!!.invoke()
                            consumed = true
                        }
                        DpadHorizontalDirection.Next -> {
                            onMoveNext!!.invoke()
                            consumed = true
                        }
                        null -> {}
                    }
                }
                return consumed
            }
        }
    }
}
