/*
 * Form fields of the phone editors: an outlined text field with optional error text, a
 * single-choice dropdown field, and the plain-text editor of the custom config screen.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
fun FormTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    placeholder: String? = null,
    isError: Boolean = false,
    errorText: String? = null,
) {
    // When the composition provides a LocalEditorFocus, its target() modifier goes first, ahead of
    // the caller's modifier and the fixed width and padding.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = (LocalEditorFocus.current?.target() ?: Modifier)
            .then(modifier)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it) } },
        isError = isError,
        supportingText = if (isError && errorText != null) ({ Text(errorText) }) else null,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormDropdownField(label: String, value: String, options: List<String>, onValueChange: (String) -> Unit) {
    // The open/closed flag is local to this field and survives recomposition.
    // FormDropdownFieldContent both reads it and closes it.
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        // `options` is passed both as the accepted values and as the menu entries, so typed text
        // and menu items draw on the same list. The remembered scroll state keeps the menu's
        // scroll position while this field stays composed.
        FormDropdownFieldContent(
            keyboardController = LocalSoftwareKeyboardController.current,
            value = value,
            onSelect = onValueChange,
            expanded = expanded,
            options = options,
            scrollState = rememberScrollState(),
            label = label,
            placeholder = "",
            menuOptions = options,
            focusManager = LocalFocusManager.current,
        )
    }
}

// The custom config editor: unwrapped monospace text that scrolls sideways and publishes its
// layout for the line-number gutter.
@Composable
fun CustomEditorTextField(
    horizontalScroll: ScrollState,
    focusRequester: FocusRequester,
    remarksFocused: MutableState<Boolean>,
    state: TextFieldState,
    layoutResult: MutableState<TextLayoutResult?>,
) {
    // horizontalScroll gives the text unbounded width, so long lines run off to the side instead
    // of wrapping. onTextLayout hands over a getter; calling it() stores the current layout in
    // layoutResult on every relayout.
    BasicTextField(
        state = state,
        modifier = Modifier.focusRequester(focusRequester).horizontalScroll(horizontalScroll),
        textStyle = MaterialTheme.typography.bodyMedium.copy(
            fontFamily = FontFamily.Monospace,
            color = MaterialTheme.colorScheme.onSurface,
        ),
        cursorBrush = SolidColor(MaterialTheme.colorScheme.secondary),
        onTextLayout = { layoutResult.value = it() },
    )
}
