/*
 * D-pad focus helpers shared by the TV screens: left/right steps through an ordered list of
 * sibling requesters, up/down hand-off to the caller, left/right out of an open popup, and a
 * rounded outline that shows where the D-pad focus is.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** The requester before or after [requester] in [targets], or null at either end. */
fun adjacentDpadFocusTarget(
    requester: FocusRequester,
    targets: List<FocusRequester>,
    direction: DpadHorizontalDirection,
): FocusRequester? {
    val index = targets.indexOf(requester)
    if (index < 0) return null
    return targets.getOrNull(if (direction == DpadHorizontalDirection.Previous) index - 1 else index + 1)
}

/** Left and right swap meaning in right-to-left layouts; other keys give null. */
fun logicalHorizontalDirection(key: Key, isRtl: Boolean): DpadHorizontalDirection? = when (key) {
    Key.DirectionLeft -> if (isRtl) DpadHorizontalDirection.Next else DpadHorizontalDirection.Previous
    Key.DirectionRight -> if (isRtl) DpadHorizontalDirection.Previous else DpadHorizontalDirection.Next
    else -> null
}

/**
 * Left/right moves focus to the neighbour of [requester] in [targets]; at either end focus stays,
 * so it never jumps to an unrelated control.
 */
@Composable
fun Modifier.dpadOrderedFocusNavigation(
    requester: FocusRequester,
    targets: List<FocusRequester>,
): Modifier {
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val focusTarget: (FocusRequester) -> Unit = { it.requestFocus() }
    val previous = DpadAdjacentFocusAction(null, requester, targets, focusTarget, 0)
    val next = DpadAdjacentFocusAction(null, requester, targets, focusTarget, 1)
    return onKeyEvent(DpadPopupHorizontalNavigationHandler(isRtl, previous, next, 1))
}

/** Up and down key presses go to the callbacks instead of the default focus search. */
fun Modifier.dpadVerticalFocusNavigation(onUp: () -> Unit, onDown: () -> Unit): Modifier =
    onKeyEvent {
        if (it.type != KeyEventType.KeyDown) return@onKeyEvent false
        when (it.key) {
            Key.DirectionUp -> { onUp(); true }
            Key.DirectionDown -> { onDown(); true }
            else -> false
        }
    }

/** Left/right inside an open popup menu call [onPrevious]/[onNext]. */
@Composable
fun Modifier.dpadPopupHorizontalNavigation(onPrevious: () -> Unit, onNext: () -> Unit): Modifier {
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    return onKeyEvent(DpadPopupHorizontalNavigationHandler(isRtl, onPrevious, onNext, 0))
}

/**
 * Draws a rounded outline while the element (or its focusable child) has focus, and attaches
 * [focusRequester] when given. [color] defaults to the theme's primary colour; [highlight] also
 * tints the background.
 */
@Composable
fun Modifier.dpadFocusOutline(
    focusRequester: FocusRequester? = null,
    cornerRadius: Dp = 8.dp,
    color: Color? = null,
    highlight: Boolean = true,
): Modifier {
    var focused by remember { mutableStateOf(false) }
    val outline = color ?: MaterialTheme.colorScheme.primary
    val shape = RoundedCornerShape(cornerRadius)
    val withRequester = if (focusRequester != null) focusRequester(focusRequester) else this
    return withRequester
        .onFocusChanged { focused = it.hasFocus }
        .border(if (focused) 2.dp else 0.dp, if (focused) outline else Color.Transparent, shape)
        .then(
            if (focused && highlight) {
                Modifier.background(outline.copy(alpha = 0.12f), shape)
            } else {
                Modifier
            }
        )
}
