/*
 * Moves D-pad focus one step through a list of focus requesters, backward for classId 0 and
 * forward for any other id. adjacentDpadFocusTarget picks the neighbour of requester in targets,
 * and when one exists it is passed to focusTarget.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.ui.focus.FocusRequester

class DpadAdjacentFocusAction(
    private val onNoTarget: (() -> Unit)?,
    private val requester: FocusRequester,
    private val targets: List<FocusRequester>,
    private val focusTarget: (FocusRequester) -> Unit,
    private val classId: Byte,
) : () -> Unit {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val adjacent = adjacentDpadFocusTarget(requester, targets, DpadHorizontalDirection.Previous)
                // With no neighbour, onNoTarget takes priority when it is supplied; otherwise
                // focus is requested again on requester itself, so focus stays on the current
                // item.
                if (adjacent == null) {
                    if (onNoTarget != null) {
                        onNoTarget.invoke()
                    } else {
                        requester.requestFocus()
                    }
                } else {
                    focusTarget.invoke(adjacent)
                }
            }
            else -> {
                val adjacent = adjacentDpadFocusTarget(requester, targets, DpadHorizontalDirection.Next)
                if (adjacent == null) {
                    if (onNoTarget != null) {
                        onNoTarget.invoke()
                    } else {
                        requester.requestFocus()
                    }
                } else {
                    focusTarget.invoke(adjacent)
                }
            }
        }
    }
}
