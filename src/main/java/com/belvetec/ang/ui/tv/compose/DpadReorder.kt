/*
 * D-pad drag-to-reorder for TV list items: a short press of the centre key clicks, holding it
 * picks the item up, the arrows move it and a new press (or Back) puts it down. This file joins
 * the key handler, the pointer and accessibility actions and the lifecycle observer to one item.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.delay

// How long the centre key must be held before the item is picked up, when the remote sends no
// key repeats.
private const val LONG_PRESS_MS = 500L

// Quiet window after a move in which key repeats do not drop the item.
private const val DROP_GUARD_MS = 300L

/** One item's reorder request: where it is and how a direction maps to a target index. */
class DpadReorderItem(
    val state: DpadReorderState,
    val key: String,
    val index: Int,
    val itemCount: Int,
    val targetIndex: (Int, DpadReorderDirection) -> Int,
    val onMove: (Int, Int) -> Unit,
)

internal fun DpadReorderActivation.handleActivation(onClick: () -> Unit) {
    if (this == DpadReorderActivation.Click) onClick()
}

internal val Key.isDpadActivationKey: Boolean
    get() = this == Key.DirectionCenter || this == Key.Enter || this == Key.NumPadEnter

internal suspend fun runLongPressTimer(item: DpadReorderItem, timer: LongPressTimer) {
    delay(LONG_PRESS_MS)
    timer.job = null
    val state = item.state
    if (state.phase == DpadReorderPhase.Pressed && state.activeKey == item.key) {
        state.phase = DpadReorderPhase.MovingAwaitRelease
    }
}

internal fun cancelLongPressTimer(timer: LongPressTimer) {
    timer.job?.cancel()
    timer.job = null
}

/** One state per list; a paused screen drops an item that was being moved. */
@Composable
fun rememberDpadReorderState(): DpadReorderState {
    val state = remember { DpadReorderState() }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = DpadReorderObserver(state)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            state.reset()
        }
    }
    return state
}

/**
 * Makes the element focusable and clickable by D-pad, touch and accessibility, and movable by
 * holding the centre key. [onMove] gets the old and new index; callers reorder their data.
 */
@Composable
fun Modifier.dpadReorderable(
    state: DpadReorderState,
    key: String,
    index: Int,
    itemCount: Int,
    targetIndex: (Int, DpadReorderDirection) -> Int,
    onMove: (Int, Int) -> Unit,
    onClick: () -> Unit,
): Modifier {
    val isItemFocused = remember { mutableStateOf(false) }
    val suppressedKeyUp = remember { mutableStateOf<Key?>(null) }
    val timer = remember { LongPressTimer() }
    val scope = rememberCoroutineScope()
    // The item outlives recompositions, so it calls the latest callbacks.
    val currentTargetIndex by rememberUpdatedState(targetIndex)
    val currentOnMove by rememberUpdatedState(onMove)
    val currentOnClick by rememberUpdatedState(onClick)
    val item = remember(state, key, index, itemCount) {
        DpadReorderItem(state, key, index, itemCount, { from, direction -> currentTargetIndex(from, direction) }) { from, to ->
            currentOnMove(from, to)
        }
    }
    val click = remember { { currentOnClick() } }
    return onFocusChanged { isItemFocused.value = it.isFocused }
        .onKeyEvent(DpadReorderKeyHandler(item, DROP_GUARD_MS, isItemFocused, suppressedKeyUp, timer, click, scope))
        .semantics(mergeDescendants = true, properties = DpadReorderSemantics(item, click))
        .pointerInput(item) { detectTapGestures(onTap = DpadReorderTapAction(item, click)) }
        .focusable()
}
