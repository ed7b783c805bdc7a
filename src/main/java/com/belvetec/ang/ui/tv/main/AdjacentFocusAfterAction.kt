/*
 * Wraps a callback so that, after it runs, focus moves to the neighbour of requester within list:
 * backward for kind 0 and forward for any other kind.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.ui.focus.FocusRequester
import com.belvetec.ang.ui.tv.compose.DpadHorizontalDirection
import com.belvetec.ang.ui.tv.compose.adjacentDpadFocusTarget

// Runs the callback, then moves focus to the neighbouring target (or keeps it on the current one).
class AdjacentFocusAfterAction(
    function: Function0<*>,
    requester: FocusRequester,
    list: List<FocusRequester>,
    val kind: Byte
) : () -> Unit?
{

    val function: Function0<*>
    val requester: FocusRequester
    val list: List<FocusRequester>

    init {
        this.function = function
        this.requester = requester
        this.list = list
    }

    override fun invoke(): Unit? {
        when (kind.toInt()) {
            0 -> {
                // The callback runs before the neighbour lookup, so any change it makes to focus
                // state is already in place when the target is chosen.
                function.invoke()
                val adjacent = adjacentDpadFocusTarget(requester, list, DpadHorizontalDirection.Previous)
                if (adjacent != null) {
                    adjacent.requestFocus()
                } else {
                    // A null neighbour falls back to requesting focus on requester itself, so
                    // focus stays on the current target.
                    requester.requestFocus()
                }
                return Unit
            }

            else -> {
                // Any kind other than 0 moves forward with the same fallback.
                function.invoke()
                val adjacent = adjacentDpadFocusTarget(requester, list, DpadHorizontalDirection.Next)
                if (adjacent != null) {
                    adjacent.requestFocus()
                } else {
                    requester.requestFocus()
                }
                return Unit
            }
        }
    }
}
