/*
 * Turns one onEvent function into a no-argument click handler whose payload is fixed by kind, so a
 * button needs only the function and a kind number. Kinds 4 and 10 send the same action, and so do
 * kinds 7 and 9.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import com.belvetec.ang.ui.mobile.main.MainAction

/**
 * Click callback that forwards a fixed value, chosen by [kind], to [onEvent].
 * Kind 2 instead builds a closed drawer state that uses [onEvent] to confirm changes.
 */
class TvMainTopBarActionCallback(
    private val onEvent: Function1<*, *>,
    private val kind: Byte
) : Function0<Any> {
    /**
     * The one-argument constructor selects kind 2.
     */
    constructor(onEvent: Function1<*, *>) : this(onEvent, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        val function = onEvent as Function1<Any?, Any?>
        // Kinds above 10, and negative kinds, fall into the else branch and send
        // MainAction.RestartService.
        when (kind.toInt()) {
            0 -> function(MainAction.ToggleService)
            1 -> function(false)
            // Kind 2 alone returns a new closed DrawerState that uses onEvent as its change check
            // instead of calling it; every other kind calls onEvent and returns Unit.
            2 -> return DrawerState(
                DrawerValue.Closed,
                onEvent as (DrawerValue) -> Boolean
            )
            3 -> function("")
            4 -> function(MainAction.TestCurrentServer)
            5 -> function(MainAction.RetrySubscriptionsDirect)
            6 -> function(MainAction.DismissDirectRetry)
            7 -> function(MainAction.DismissQRCodeDialog)
            8 -> function(true)
            9 -> function(MainAction.DismissQRCodeDialog)
            10 -> function(MainAction.TestCurrentServer)
            else -> function(MainAction.RestartService)
        }
        return Unit
    }
}
