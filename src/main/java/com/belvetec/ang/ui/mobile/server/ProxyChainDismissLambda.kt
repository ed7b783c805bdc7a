/*
 * Adapts a no-argument action into a Unit callback that first clears a Boolean Compose state; the
 * action's result is discarded.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.MutableState

// Closes the dialog held by the state, then runs the given action.
class ProxyChainDismissLambda(
    private val function: Function0<*>,
    private val state: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        state.value = false
        function.invoke()
    }
}
