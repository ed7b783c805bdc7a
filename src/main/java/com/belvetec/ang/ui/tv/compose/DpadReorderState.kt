/*
 * Tracks a D-pad drag-to-reorder gesture as Compose state. A long press on an item enters a moving
 * phase tied to that item's string key and index, and a later click on the same key drops it and
 * returns everything to idle. While one item is moving, clicks on other items are swallowed.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DpadReorderState {
    internal var phase by mutableStateOf(DpadReorderPhase.Idle)

    internal var activeKey by mutableStateOf<String?>(null)

    var repeatQuietUntilMillis = Long.MIN_VALUE
        internal set

    var movingIndex by mutableIntStateOf(-1)
        internal set

    fun isMoving(): Boolean = phase == DpadReorderPhase.MovingReady || phase == DpadReorderPhase.MovingAwaitRelease

    fun isMoving(key: Any): Boolean = isMoving() && activeKey == key

    internal fun onPointerLongPress(
        index: Int,
        key: String,
    ): DpadReorderActivation {
        // A long press on a different item while one is already moving is ignored, so only one
        // item moves at a time.
        if (isMoving() && activeKey != key) return DpadReorderActivation.None
        // Leaving DropGuard through reset also clears repeatQuietUntilMillis before the new move
        // starts.
        if (phase == DpadReorderPhase.DropGuard) reset()
        activeKey = key
        movingIndex = index
        phase = DpadReorderPhase.MovingReady
        return DpadReorderActivation.StartedMoving
    }

    internal fun onPointerClick(key: String): DpadReorderActivation {
        if (isMoving() && activeKey == key) {
            reset()
            return DpadReorderActivation.Dropped
        }
        if (phase != DpadReorderPhase.Idle && phase != DpadReorderPhase.DropGuard) {
            return DpadReorderActivation.None
        }
        return DpadReorderActivation.Click
    }

    fun reset() {
        phase = DpadReorderPhase.Idle
        activeKey = null
        repeatQuietUntilMillis = Long.MIN_VALUE
        movingIndex = -1
    }
}
