/*
 * Draws the custom-config editor's line numbers into the gutter: one number per text line, at the
 * top of its first visual line, right-aligned before the gutter's end padding.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText

fun DrawScope.drawLineNumbers(layout: TextLayoutResult, measurer: TextMeasurer, style: TextStyle, color: Color) {
    val text = layout.layoutInput.text
    var lineNumber = 1
    for (line in 0 until layout.lineCount) {
        val start = layout.getLineStart(line)
        // Wrapped continuation lines get no number of their own.
        if (line == 0 || text[start - 1] == '\n') {
            val number = measurer.measure(lineNumber.toString(), style.copy(color = color))
            val x = size.width - EditorConstants.LINE_NUMBER_HORIZONTAL_PADDING.toPx() - number.size.width
            drawText(number, topLeft = Offset(x, layout.getLineTop(line)))
            lineNumber++
        }
    }
}
