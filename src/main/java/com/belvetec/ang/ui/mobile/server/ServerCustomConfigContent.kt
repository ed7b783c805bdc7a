/*
 * Lays out the screen for editing a custom server config: a remarks text field on top, and below
 * it a code editor with a line-number gutter, scrollbars and a spacer for the navigation bar. The
 * editor's text layout is kept in the shared textLayoutResult state, which is also passed to
 * CustomEditorTextField. The gutter reads that state to size and draw itself. The remarks focus
 * flag is written by the remarks field and handed to the editor, so both fields observe one focus
 * state.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.res.stringResource

import io.github.acidefluorhydrique.v2rayng.R

import com.belvetec.ang.ui.mobile.compose.horizontalScrollbar
import com.belvetec.ang.ui.mobile.compose.verticalScrollbar
import com.belvetec.ang.ui.mobile.compose.FormTextField
import com.belvetec.ang.ui.mobile.compose.CustomEditorTextField
import com.belvetec.ang.ui.mobile.compose.NavigationBarsSpacer

/**
 * Holds every piece of state and every helper the screen needs, all created outside and passed in,
 * so the composable keeps no state of its own. The scroll states, density, measurer and layout
 * state are the same objects scrollToCursor works with.
 */
internal class ServerCustomConfigContent(
    private val remarks: MutableState<String>,
    private val remarksFocusRequester: FocusRequester,
    private val remarksFocused: MutableState<Boolean>,
    private val remarksError: MutableState<Boolean>,
    private val verticalScroll: ScrollState,
    private val horizontalScroll: ScrollState,
    private val gutterWidth: Dp,
    private val density: Density,
    private val measurer: TextMeasurer,
    private val textStyle: TextStyle,
    private val textLayoutResult: MutableState<TextLayoutResult?>,
    private val jsonFocusRequester: FocusRequester,
    private val jsonState: TextFieldState
) {

    /**
     * Invoking the instance with the scaffold's content padding emits the whole screen; it reads
     * only the injected states and writes remarks, remarksFocused and, through the editor, the
     * layout result.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // consumeWindowInsets comes after padding so that imePadding adds only the part of the
        // keyboard inset not already covered by the passed padding; without it the bottom space
        // would be counted twice.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .consumeWindowInsets(padding)
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The remarks value, focus flag and error flag all live in caller-owned states; the
            // focus flag is set on every focus change and is also handed to the editor below.
            FormTextField(
                label = stringResource(R.string.server_lab_remarks),
                value = remarks.value,
                onValueChange = { remarks.value = it },
                modifier = Modifier
                    .focusRequester(remarksFocusRequester)
                    .onFocusChanged { remarksFocused.value = it.isFocused },
                isError = remarksError.value,
            )
            // weight(1f) gives the editor area all the height left between the remarks field and
            // the navigation-bar spacer, and the Box lets the scrollbars overlay the scrolling
            // row.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The gutter and the editor sit in one Row under a single verticalScroll, so line
                // numbers move vertically with the text; horizontalScroll goes only to the editor,
                // so the gutter stays fixed when the text scrolls sideways.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(verticalScroll),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // Line number gutter
                    val lineNumberColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                    // Reading the state here makes the gutter recompose whenever the editor
                    // publishes a new layout.
                    val layout = textLayoutResult.value
                    // The Canvas is drawn only when there is a layout with at least one line; null
                    // or zero lines fall through to the static fallback.
                    if (layout != null && layout.multiParagraph.lineCount > 0) {
                        // Fixed-width Canvas
                        val gutterHeight = with(density) { layout.size.height.toDp() }
                        // The height is the full layout height converted from pixels to dp, so the
                        // gutter is as tall as the text and the shared vertical scroll covers both
                        // equally; for example, 2400 px at density 3 gives 800 dp.
                        Canvas(
                            modifier = Modifier
                                .width(gutterWidth)
                                .height(gutterHeight)
                        ) {
                            // Drawing gets the same layout, measurer and style as the editor text,
                            // together with the dimmed color computed above.
                            drawLineNumbers(layout, measurer, textStyle, lineNumberColor)
                        }
                    } else {
                        // Show line 1 until a layout with lines is available
                        Box(
                            modifier = Modifier
                                .width(gutterWidth)
                                .padding(end = EditorConstants.LINE_NUMBER_HORIZONTAL_PADDING),
                            contentAlignment = Alignment.TopEnd
                        ) {
                            // The fallback uses the editor's text style so it lines up with the
                            // first line of text once that line appears.
                            Text(
                                text = "1",
                                style = textStyle.copy(color = lineNumberColor)
                            )
                        }
                    }
                    // Override selection colors for this editor
                    CompositionLocalProvider(LocalTextSelectionColors provides TextSelectionColors(
                        handleColor = MaterialTheme.colorScheme.secondary,
                        backgroundColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.4f)
                    )) {
                        // Receives the shared layout state as layoutResult, which the gutter above
                        // reads, and the remarks focus flag, so the editor can take the remarks
                        // field's focus into account.
                        CustomEditorTextField(
                            horizontalScroll,
                            jsonFocusRequester,
                            remarksFocused,
                            state = jsonState,
                            layoutResult = textLayoutResult
                        )
                    }
                }

                // Vertical scrollbar
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxHeight()
                        .width(EditorConstants.SCROLLBAR_THICKNESS + EditorConstants.SCROLLBAR_PADDING * 2)
                        .verticalScrollbar(verticalScroll)
                )

                // Horizontal scrollbar
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(EditorConstants.SCROLLBAR_THICKNESS + EditorConstants.SCROLLBAR_PADDING * 2)
                        .horizontalScrollbar(horizontalScroll)
                )
            }
            // Keeps the editor and scrollbars clear of the system navigation bar at the bottom of
            // the column.
            NavigationBarsSpacer()
        }
    }
}
