/*
 * Builds a Modifier that draws a scrollbar over content driven by a ScrollState. classId 0 picks
 * ScrollbarDrawer with ScrollStateLambda variant 2, and any other value picks ScrollbarDrawLambda
 * with variant 3. The is-scrolled lambda feeds rememberScrollbarAlpha, and the alpha state, scroll
 * state, config and color go to the chosen drawer.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent

internal class ScrollbarModifierLambda(
    private val state: ScrollState,
    private val config: ScrollbarConfig,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val vertical = classId.toInt() == 0
        val isScrolled = remember(state) {
            // remember(state) keeps one lambda instance per ScrollState across recompositions.
            ScrollStateLambda(state, if (vertical) 2 else 3)
        }
        // Kept as a State so the drawer reads the current alpha at draw time
        val alpha = rememberScrollbarAlpha(state, config, isScrolled)
        val color = scrollbarThumbColor(config)

        // Keying on all four inputs rebuilds the drawer only when one changes, instead of passing
        // drawWithContent a new object on each recomposition.
        val drawContentFn = remember(alpha, state, config, color) {
            if (vertical) {
                ScrollbarDrawer(alpha, state, config, color, 3)
            } else {
                ScrollbarDrawLambda(alpha, state, config, color)
            }
        }
        return modifier.drawWithContent(drawContentFn)
    }
}
