/*
 * Resets the shared reorder state on every ON_PAUSE event and ignores all other lifecycle events.
 * It takes effect only once it is registered on a lifecycle.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class DpadReorderObserver(
    private val state: DpadReorderState
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            state.reset()
        }
    }
}
