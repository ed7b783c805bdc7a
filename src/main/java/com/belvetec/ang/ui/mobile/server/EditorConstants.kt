/*
 * Sizes shared by the custom-config editor: the text metrics that the line-number gutter must
 * match, the gutter padding, the cursor margin kept while scrolling, and the scrollbar track.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object EditorConstants {
    val FONT_SIZE = 14.sp
    val LINE_HEIGHT = 20.sp
    val LINE_NUMBER_HORIZONTAL_PADDING = 8.dp
    val SCROLL_PADDING = 48.dp
    val SCROLLBAR_THICKNESS = 4.dp
    val SCROLLBAR_PADDING = 2.dp
}
