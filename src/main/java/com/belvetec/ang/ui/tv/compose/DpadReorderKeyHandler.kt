/*
 * Turns D-pad key events on one focused list item into a press, move and drop state machine kept
 * in the shared DpadReorderState. A short press of an activation key gives a click. Holding the
 * key until repeats arrive starts a move, and a coroutine long-press timer runs while the press
 * sits in Pressed. While the item moves, direction keys shift movingIndex and call onMove. A fresh
 * activation press after the dropGuardMs quiet window drops the item, and so does Back. Every
 * outcome goes to handleActivation with onClick, and suppressedKeyUp swallows what remains of a
 * Back press that has already dropped the item.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returning true consumes the event, and returning false lets it reach other handlers such as
 * normal focus movement.
 */
internal class DpadReorderKeyHandler(
    private val item: DpadReorderItem,
    private val dropGuardMs: Long,
    private val isItemFocused: MutableState<Boolean>,
    private val suppressedKeyUp: MutableState<Key?>,
    private val longPressTimer: LongPressTimer,
    private val onClick: () -> Unit,
    private val coroutineScope: CoroutineScope
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
            val nativeKeyEvent = keyEvent.nativeKeyEvent
            // An item without focus handles nothing, so the event propagates unchanged.
            if (!isItemFocused.value) return false

            val isActivationKey = keyEvent.key.isDpadActivationKey
            val suppressedKeyUpKey = suppressedKeyUp.value
            // While a key is suppressed, every event of that key is consumed, including its
            // repeats. Only its KeyUp clears the suppression.
            val isSuppressedKey =
                suppressedKeyUpKey != null && suppressedKeyUpKey == keyEvent.key
            if (isSuppressedKey) {
                if (keyEvent.type == KeyEventType.KeyUp) {
                    suppressedKeyUp.value = null
                }
                return true
            }

            // Back drops the item that is currently being moved
            val isBackKey = keyEvent.key == Key.Back
            // Back is taken over only while this item is the one being moved. Otherwise it falls
            // through to the direction branch, which returns false for it.
            if (isBackKey && item.state.isMoving(item.key)) {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    cancelLongPressTimer(longPressTimer)
                    val state = item.state
                    val isThisItemMoving = state.isMoving() &&
                        state.activeKey == item.key

                    val activation =
                        if (isThisItemMoving) {
                            state.reset()
                            DpadReorderActivation.Dropped
                        } else {
                            DpadReorderActivation.None
                        }
                    if (activation == DpadReorderActivation.Dropped) {
                        // Suppressing the matching KeyUp keeps the rest of this Back press away
                        // from other handlers after the drop.
                        suppressedKeyUp.value = keyEvent.key
                    }
                    activation.handleActivation(onClick)
                }
                // Both KeyDown and KeyUp of Back are consumed while this item moves, even when no
                // drop happens.
                return true
            }

            when {
                isActivationKey ->
                    when (keyEvent.type) {
                        KeyEventType.KeyDown -> {
                            // A held key shows up either as a repeat count above zero or as the
                            // platform long-press flag.
                            val repeated =
                                nativeKeyEvent.repeatCount > 0 || nativeKeyEvent.isLongPress
                            val state = item.state
                            val key = item.key
                            val eventTime = nativeKeyEvent.eventTime
                            // A fresh press after the quiet period ends the drop guard
                            if (state.phase == DpadReorderPhase.DropGuard && !repeated &&
                                eventTime > state.repeatQuietUntilMillis
                            ) {
                                state.reset()
                            }
                            // Example with dropGuardMs = 300: a release in MovingAwaitRelease at
                            // t=1000 sets the quiet window to 1300. A fresh press at 1200 only
                            // pushes it to 1500. A fresh press at 1600 drops the item.
                            val activation =
                                when (state.phase) {
                                    DpadReorderPhase.Idle -> {
                                        // The first press records which item owns the gesture and
                                        // where it started. A press that already arrives repeating
                                        // skips Pressed and goes straight into moving.
                                        state.activeKey = key
                                        state.movingIndex = item.index
                                        state.phase =
                                            if (repeated) DpadReorderPhase.MovingAwaitRelease else DpadReorderPhase.Pressed
                                        if (repeated) DpadReorderActivation.StartedMoving else DpadReorderActivation.None
                                    }
                                    DpadReorderPhase.Pressed -> {
                                        // Only continued holding of the same item's key promotes a
                                        // press to a move.
                                        if (state.activeKey == key && repeated) {
                                            state.phase = DpadReorderPhase.MovingAwaitRelease
                                            DpadReorderActivation.StartedMoving
                                        } else {
                                            DpadReorderActivation.None
                                        }
                                    }
                                    // Further repeats while the key is still held after a move
                                    // started change nothing.
                                    DpadReorderPhase.MovingAwaitRelease -> {
                                        DpadReorderActivation.None
                                    }
                                    DpadReorderPhase.MovingReady -> {
                                        // A press counts as a drop only if it is new rather than a
                                        // repeat and comes after the quiet window. Repeats or an
                                        // early press just extend the window, so key bounce cannot
                                        // drop the item.
                                        if (state.activeKey == key) {
                                            if (!repeated && eventTime > state.repeatQuietUntilMillis) {
                                                state.reset()
                                                // The phase and the window are assigned after
                                                // reset() so that these values are the ones left in
                                                // place. The guard then absorbs the tail of the
                                                // dropping press.
                                                state.phase = DpadReorderPhase.DropGuard
                                                state.repeatQuietUntilMillis = eventTime + dropGuardMs
                                                DpadReorderActivation.Dropped
                                            } else {
                                                state.repeatQuietUntilMillis = eventTime + dropGuardMs
                                                DpadReorderActivation.None
                                            }
                                        } else {
                                            DpadReorderActivation.None
                                        }
                                    }
                                    // Any press during the guard only extends it. A fresh press
                                    // after the window was already handled by the reset above,
                                    // which leaves the phase Idle.
                                    DpadReorderPhase.DropGuard -> {
                                        state.repeatQuietUntilMillis = eventTime + dropGuardMs
                                        DpadReorderActivation.None
                                    }
                                }
                            // The timer starts only when the press is still plain Pressed with no
                            // activation. The null check keeps later repeats of the same press
                            // from launching a second timer. Every other outcome cancels any
                            // running timer.
                            if (activation == DpadReorderActivation.None &&
                                item.state.phase == DpadReorderPhase.Pressed
                            ) {
                                if (longPressTimer.job == null) {
                                    longPressTimer.job =
                                        coroutineScope.launch { runLongPressTimer(item, longPressTimer) }
                                }
                            } else {
                                cancelLongPressTimer(longPressTimer)
                            }
                            activation.handleActivation(onClick)
                        }

                        KeyEventType.KeyUp -> {
                            // Releasing any activation key stops a pending long press, whatever
                            // phase follows.
                            cancelLongPressTimer(longPressTimer)
                            val state = item.state
                            val key = item.key
                            val eventTime = nativeKeyEvent.eventTime
                            val isCanceled = nativeKeyEvent.isCanceled
                            val currentPhase = state.phase
                            // A release of another item's key is ignored, except during DropGuard,
                            // where any release still extends the window.
                            val activation =
                                if ((currentPhase != DpadReorderPhase.DropGuard) &&
                                    (state.activeKey != key)
                                ) {
                                    DpadReorderActivation.None
                                } else {
                                    // A canceled release ends the press without producing a click.
                                    if (isCanceled && (state.phase == DpadReorderPhase.Pressed)) {
                                        state.reset()
                                        DpadReorderActivation.None
                                    } else {
                                        when (state.phase) {
                                            DpadReorderPhase.Idle -> {
                                                DpadReorderActivation.None
                                            }
                                            // A release while still Pressed means the key was not
                                            // held long enough to move, so it counts as a click.
                                            DpadReorderPhase.Pressed -> {
                                                state.reset()
                                                DpadReorderActivation.Click
                                            }
                                            // The move stays active after release. The window set
                                            // here decides how soon a new press may drop it.
                                            DpadReorderPhase.MovingAwaitRelease -> {
                                                state.phase = DpadReorderPhase.MovingReady
                                                item.state.repeatQuietUntilMillis = eventTime + dropGuardMs
                                                DpadReorderActivation.None
                                            }
                                            // Releases after the move is armed, or during the
                                            // guard, keep pushing the quiet window past the latest
                                            // release.
                                            DpadReorderPhase.MovingReady, DpadReorderPhase.DropGuard -> {
                                                item.state.repeatQuietUntilMillis = eventTime + dropGuardMs
                                                DpadReorderActivation.None
                                            }
                                        }
                                    }
                                }
                            activation.handleActivation(onClick)
                        }
                    }

                else -> {
                    // Any key that is neither an activation key nor Back ends up here.
                    val direction = when (keyEvent.key) {
                        Key.DirectionUp -> DpadReorderDirection.Up
                        Key.DirectionDown -> DpadReorderDirection.Down
                        Key.DirectionLeft -> DpadReorderDirection.Left
                        Key.DirectionRight -> DpadReorderDirection.Right
                        else -> null
                    }

                    // Returning false leaves ordinary focus navigation untouched unless this item
                    // is being moved.
                    if ((direction == null) ||
                        !item.state.isMoving(item.key)
                    ) {
                        return false
                    }

                    // Only KeyDown moves the item. A direction KeyUp is still consumed by the
                    // final return.
                    when (keyEvent.type) {
                        KeyEventType.KeyDown -> {
                            val state = item.state
                            if (state.isMoving()) {
                                val fromIndex = state.movingIndex
                                // The target is kept only if it lies inside the list and differs
                                // from the start. For example, with itemCount 5 and fromIndex 4, a
                                // target of 5 is dropped silently.
                                val toIndex = item.targetIndex(fromIndex, direction)
                                if (toIndex >= 0 && toIndex < item.itemCount && toIndex != fromIndex) {
                                    // movingIndex is updated before onMove, so the next direction
                                    // press starts from the new position.
                                    state.movingIndex = toIndex
                                    item.onMove(fromIndex, toIndex)
                                }
                            }
                        }
                    }
                }
            }

            // Events reaching this point are activation keys, or direction keys of the moving
            // item, and all of them are consumed.
            return true
        }
}
