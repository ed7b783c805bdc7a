/*
 * Animates the editor's vertical and horizontal scroll so that the cursor stays at least
 * SCROLL_PADDING away from the viewport's edges. It reads the cursor offset from the packed text
 * range and finds the cursor's line and x position in the shared text layout. Each axis scrolls
 * only when the cursor falls inside the padded margin. An axis is skipped while its viewport size
 * is still zero.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Density

suspend fun scrollToCursor(
    cursor: Triple<TextRange, Long, TextLayoutResult?>,
    verticalScroll: ScrollState,
    density: Density,
    horizontalScroll: ScrollState,
    textLayoutResult: MutableState<TextLayoutResult?>
) {
    // Without a published layout there is nothing to measure, so the function returns.
    val layout = textLayoutResult.value ?: return
    val para = layout.multiParagraph
    val cursorOffset = cursor.first.start
    val textLen = layout.layoutInput.text.text.length

    // Skip empty text and cursor offsets outside the laid-out text.
    if (textLen == 0 || cursorOffset < 0 || cursorOffset > textLen) return
    val line = para.getLineForOffset(cursorOffset)
    val lineTop = para.getLineTop(line)
    val lineBottom = para.getLineBottom(line)

    val viewH = verticalScroll.viewportSize.toFloat()
    // Worked example with viewH 1000, scroll 500, padding 48 and lineBottom 1480: since 1480 >
    // 1452, the target is 1480 − 1000 + 48 = 528, then clamped to 0..maxValue.
    if (viewH > 0f) {
        val curScrollY = verticalScroll.value.toFloat()
        val padPx = with(density) { EditorConstants.SCROLL_PADDING.toPx() }
        val targetScrollY = when {
            lineBottom > curScrollY + viewH - padPx -> {
                (lineBottom - viewH + padPx).toInt()
            }

            lineTop < curScrollY + padPx -> {
                (lineTop - padPx).toInt()
            }

            else -> {
                null
            }
        }
        targetScrollY?.let {
            verticalScroll.animateScrollTo(it.coerceIn(0, verticalScroll.maxValue), SpringSpec())
        }
    }

    // The x position is measured in the primary text direction; with cursorX 30, scroll 100 and
    // padding 48, the first branch gives max(−18, 0) = 0.
    val cursorX = layout.getHorizontalPosition(cursorOffset, true)
    val viewW = horizontalScroll.viewportSize.toFloat()
    if (viewW <= 0f) return
    val curScrollX = horizontalScroll.value.toFloat()
    val padPx = with(density) { EditorConstants.SCROLL_PADDING.toPx() }
    val targetScrollX = when {
        cursorX < curScrollX + padPx -> maxOf((cursorX - padPx).toInt(), 0)
        // Each branch clamps only the side it can overshoot; when the cursor is already inside the
        // margins, `else` returns without scrolling.
        cursorX > curScrollX + viewW - padPx -> minOf((cursorX - viewW + padPx).toInt(), horizontalScroll.maxValue)
        else -> return
    }
    horizontalScroll.animateScrollTo(targetScrollX, SpringSpec())
}
