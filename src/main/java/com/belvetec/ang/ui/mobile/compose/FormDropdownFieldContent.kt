/*
 * Draws a read-only outlined text field that anchors an exposed dropdown menu, the pair making up
 * a single-choice form field. The caller owns the expanded flag, scroll state and selected value;
 * the field reflects them and every choice goes back through onSelect. When an EditorFocus is in
 * the composition, its target modifier is placed first so the field can take focus from it.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.FormDropdownFieldContent(
    keyboardController: SoftwareKeyboardController?,
    value: String,
    onSelect: (String) -> Unit,
    expanded: MutableState<Boolean>,
    options: List<String>,
    scrollState: ScrollState,
    label: String,
    placeholder: String,
    menuOptions: List<String>,
    focusManager: FocusManager,
) {
    // Transparent containers let the surrounding form show through; cursor and selection use the
    // secondary colour, the selection background at 40% alpha.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        cursorColor = MaterialTheme.colorScheme.secondary,
        selectionColors = TextSelectionColors(
            handleColor = MaterialTheme.colorScheme.secondary,
            backgroundColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.4f),
        ),
    )
    val focus = LocalEditorFocus.current
    // Without an EditorFocus the modifier chain starts from a plain Modifier, so the field still
    // lays out but has no focus target.
    val focusTarget = focus?.target()
    // A text change selects only when it matches an entry in options; any change, matching or not,
    // closes the menu.
    OutlinedTextField(
        value = value,
        onValueChange = { text ->
            if (text in options) onSelect(text)
            expanded.value = false
        },
        modifier = (focusTarget ?: Modifier)
            .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
            .fillMaxWidth()
            // The field is read-only, so the soft keyboard is hidden when it gains focus.
            .onFocusChanged { if (it.isFocused) keyboardController?.hide() },
        enabled = true,
        readOnly = true,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        colors = colors,
    )
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        modifier = Modifier.verticalScrollbar(scrollState),
        scrollState = scrollState,
        containerColor = MaterialTheme.colorScheme.surface,
    ) {
        // Items come from menuOptions, not options; a click selects, closes the menu and clears
        // focus so the field stops showing as focused.
        menuOptions.forEach { option ->
            DropdownMenuItem(text = { Text(option) }, onClick = {
                onSelect(option)
                expanded.value = false
                focusManager.clearFocus()
            }, contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding)
        }
    }
}
