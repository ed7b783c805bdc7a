/*
 * Draws a horizontal scrollbar thumb along the bottom edge after the content for a ScrollState. It
 * reads the current alpha and stops if the thumb is invisible. Total extent is maxValue plus the
 * viewport width, and calculateThumb turns it into a thumb offset, thumb length and track length.
 * The thumb is a 4dp rounded bar set 2dp above the bottom, and its color's alpha is scaled by the
 * current alpha.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

internal class ScrollbarDrawLambda(
    private val alpha: State<Float>,
    private val scrollState: ScrollState,
    config: ScrollbarConfig,
    private val thumbColor: Color,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        val currentAlpha = alpha.value
        // At zero or negative alpha the content is still drawn, but nothing is drawn over it.
        if (currentAlpha <= 0f) return
        // Horizontal bar: the viewport is the width of the drawing area
        val viewport = scope.size.width
        val maxScroll = scrollState.maxValue
        // Example: a viewport of 400px with maxValue 600 gives a total extent of 1000px.
        val totalContent = maxScroll + viewport
        val scroll = scrollState.value
        val minThumbPx = with(scope) {
            24.dp.toPx()
        }
        // A null geometry ends drawing with no thumb.
        val geometry = calculateThumb(
            viewportExtent = viewport,
            totalExtent = totalContent,
            scrollOffset = scroll,
            minThumbLength = minThumbPx,
        ) ?: return
        val alphaValue = alpha.value
        val trackThicknessPx = with(scope) {
            4.dp.toPx()
        }
        // Bar sits along the bottom edge, inset by 2dp
        val trackY = scope.size.height - trackThicknessPx - with(scope) {
            2.dp.toPx()
        }
        val cornerPx = with(scope) {
            2.dp.toPx()
        }
        val trackColor = Color.Transparent
        if (trackColor != Color.Transparent) {
            scope.drawRoundRect(
                color = trackColor.copy(alpha = trackColor.alpha * alphaValue),
                topLeft = Offset(0f, trackY),
                size = Size(geometry.trackLength, trackThicknessPx),
                cornerRadius = CornerRadius(cornerPx, cornerPx),
            )
        }
        // The thumb's own alpha is multiplied by the current alpha, so 0.6 times 0.5 draws at 0.3.
        scope.drawRoundRect(
            color = thumbColor.copy(alpha = thumbColor.alpha * alphaValue),
            topLeft = Offset(geometry.offset, trackY),
            size = Size(geometry.length, trackThicknessPx),
            cornerRadius = CornerRadius(cornerPx, cornerPx),
        )
    }
}
