/*
 * Scrollbar modifiers for ScrollState (vertical and horizontal), LazyListState and LazyGridState:
 * a thin thumb drawn over the content that shows while scrolling and fades out 1500 ms later.
 * Lazy states estimate the thumb from item counts, since their total height is unknown.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

/**
 * composed gives each use site its own remembered fade state, which a plain modifier chain could
 * not hold.
 */
fun Modifier.verticalScrollbar(state: ScrollState, config: ScrollbarConfig = ScrollbarConfig()): Modifier =
    composed { ScrollbarModifierLambda(state, config, 0).invoke(this) }

fun Modifier.horizontalScrollbar(state: ScrollState, config: ScrollbarConfig = ScrollbarConfig()): Modifier =
    composed { ScrollbarModifierLambda(state, config, 1).invoke(this) }

fun Modifier.verticalScrollbar(state: LazyListState, config: ScrollbarConfig = ScrollbarConfig()): Modifier =
    composed {
        // The position is the pair (first visible index, its pixel offset), so any scroll, even
        // within one item, shows the thumb.
        val alpha = rememberScrollbarAlpha(state, config) { state.firstVisibleItemIndex to state.firstVisibleItemScrollOffset }
        val color = scrollbarThumbColor(config)
        drawWithContent {
            drawContent()
            val info = state.layoutInfo
            // Only the first visible index feeds the thumb position, so the thumb moves in
            // whole-item steps.
            drawLazyThumb(alpha.value, color, state.firstVisibleItemIndex, info.visibleItemsInfo.size, info.totalItemsCount)
        }
    }

fun Modifier.verticalScrollbar(state: LazyGridState, config: ScrollbarConfig = ScrollbarConfig()): Modifier =
    composed {
        val alpha = rememberScrollbarAlpha(state, config, ScrollbarLazyGridLambda(state, 0))
        val color = scrollbarThumbColor(config)
        drawWithContent {
            drawContent()
            val info = state.layoutInfo
            drawLazyThumb(alpha.value, color, state.firstVisibleItemIndex, info.visibleItemsInfo.size, info.totalItemsCount)
        }
    }

/** Thumb along a track of viewportExtent, or null when everything fits. */
internal fun calculateThumb(viewportExtent: Float, totalExtent: Float, scrollOffset: Int, minThumbLength: Float): ScrollbarThumb? {
    // Returns null when the viewport has no size or the content fits. Example: viewport 1000 and
    // total 4000 give length 1000·1000/4000 = 250. An offset of 1500 gives fraction 1500/3000 =
    // 0.5, so the thumb starts at 0.5·(1000−250) = 375. The length is clamped between
    // minThumbLength and the viewport.
    if (viewportExtent <= 0f || totalExtent <= viewportExtent) return null
    val length = (viewportExtent * viewportExtent / totalExtent).coerceAtLeast(minThumbLength).coerceAtMost(viewportExtent)
    val fraction = (scrollOffset / (totalExtent - viewportExtent)).coerceIn(0f, 1f)
    return ScrollbarThumb(fraction * (viewportExtent - length), length, viewportExtent)
}

// The scroll position whose changes show the thumb; both variants read the scroll offset.
internal class ScrollStateLambda(private val state: ScrollState, private val variant: Int) : () -> Any {
    /**
     * Reading state.value inside snapshotFlow records the read, so each change of the scroll
     * offset emits once.
     */
    override fun invoke(): Any = state.value
}

@Composable
internal fun rememberScrollbarAlpha(state: ScrollableState, config: ScrollbarConfig, position: () -> Any?): State<Float> {
    // Keyed on state, so a different scroll state starts hidden again.
    var visible by remember(state) { mutableStateOf(false) }
    LaunchedEffect(state, config) {
        // drop(1): the first position is the initial one, not a scroll.
        snapshotFlow { position() }.drop(1).collectLatest {
            visible = true
            delay(1500)
            visible = false
        }
    }
    // The thumb fades in and out over 300 ms instead of popping.
    return animateFloatAsState(if (visible) 1f else 0f, tween(300), label = "scrollbar")
}

@Composable
internal fun scrollbarThumbColor(config: ScrollbarConfig): Color {
    // The config colour is rebuilt from its raw bits. If the result is Color.Unspecified, the
    // thumb falls back to onSurface at half alpha.
    val color = Color(config.thumbColor.toULong())
    return if (color.isSpecified) color else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
}

// Vertical thumb for a ScrollState, drawn along the end edge.
internal class ScrollbarDrawer(
    private val alpha: State<Float>,
    private val state: ScrollState,
    config: ScrollbarConfig,
    private val color: Color,
    private val variant: Int,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        val viewport = scope.size.height
        // The content extent is maxValue plus the viewport. For example, maxValue 3000 on a 1000
        // px viewport gives a total of 4000. The thumb is at least 24 dp long.
        val thumb = calculateThumb(viewport, state.maxValue + viewport, state.value, with(scope) { 24.dp.toPx() }) ?: return
        scope.drawVerticalThumb(alpha.value, color, thumb)
    }
}

private fun ContentDrawScope.drawLazyThumb(alpha: Float, color: Color, first: Int, visible: Int, total: Int) {
    // An empty layout has no items to estimate from, so nothing is drawn.
    if (visible == 0) return
    // Items stand in for pixels: the viewport shows `visible` of `total` items.
    val viewport = size.height
    // Example: 10 visible of 50 items on a 1000 px viewport gives itemExtent 100 and a total of
    // 5000. First index 20 gives offset 2000, so the length is 200 and the start is 0.5·800 = 400.
    val itemExtent = viewport / visible
    val thumb = calculateThumb(viewport, itemExtent * total, (itemExtent * first).toInt(), 24.dp.toPx()) ?: return
    drawVerticalThumb(alpha, color, thumb)
}

private fun ContentDrawScope.drawVerticalThumb(alpha: Float, color: Color, thumb: ScrollbarThumb) {
    // A fully faded thumb is skipped rather than drawn invisibly.
    if (alpha <= 0f) return
    val thickness = 4.dp.toPx()
    val corner = 2.dp.toPx()
    // The fade alpha multiplies the colour's own alpha, so a half-alpha colour at half fade draws
    // at 0.25. The 4 dp bar sits 2 dp in from the right edge.
    drawRoundRect(
        color = color.copy(alpha = color.alpha * alpha),
        topLeft = Offset(size.width - thickness - 2.dp.toPx(), thumb.offset),
        size = Size(thickness, thumb.length),
        cornerRadius = CornerRadius(corner, corner),
    )
}
