/*
 * Builds the rows of a TV settings sub-page on top of SettingsRow, with every row sharing one
 * focus modifier. That modifier sends D-pad left to the back control, draws the focus outline and,
 * for rows given a title resource, reports focus through onRowFocused. Edit and list rows go
 * through DialogRow, which opens the dialog on click, keeps enabled rows that have a title
 * resource in restorableRows while they are composed, and requests focus back onto the row once
 * the dialog closes.
 */
package com.belvetec.ang.ui.tv.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.draw.scale
import com.belvetec.ang.ui.tv.compose.dpadFocusOutline
import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.delay

/** The row kinds a Settings sub-page is built from; one focus/styling/dialog implementation. */
internal class TvSettingsRows(
    private val back: FocusRequester,
    private val onRowFocused: (Int) -> Unit,
) {
    /** Focus requesters of the rows whose focus can be restored, keyed by title resource. */
    val restorableRows = mutableMapOf<Int, FocusRequester>()

    /**
     * onRowFocused fires only when titleRes is non-null, and only DialogRow passes one, so the
     * other row kinds never report focus.
     */
    @Composable
    fun rowFocus(requester: FocusRequester? = null, titleRes: Int? = null): Modifier =
        Modifier
            .onFocusChanged { if (titleRes != null && it.isFocused) onRowFocused(titleRes) }
            .focusProperties { left = back }
            .dpadFocusOutline(requester)

    /** Focuses the restorable row of target, or fallback when that row does not come. */
    suspend fun restoreFocus(target: Int, fallback: FocusRequester) {
        // The rows and the top bar attach while the Scaffold lays them out, which can be after
        // this starts, so try again for a few frames.
        repeat(30) {
            val requester = restorableRows[target] ?: fallback.takeIf { target == 0 }
            if (requester?.requestFocus(FocusDirection.Enter) == true) return
            delay(16)
        }
        fallback.requestFocus()
    }

    @Composable
    fun MenuRow(title: String, onClick: () -> Unit, summary: String? = null) =
        SettingsRow(title, summary, true, rowFocus().clickable(role = Role.Button, onClick = onClick))

    /**
     * The row itself carries the toggle state and the Switch role; the Switch gets no click
     * handler and empty semantics, so clicks and accessibility go through the row once.
     */
    @Composable
    fun SwitchRow(
        title: String,
        summary: String? = null,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        enabled: Boolean = true,
    ) = SettingsRow(
        title,
        summary,
        enabled,
        rowFocus().toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange),
    ) { Switch(checked, null, modifier = Modifier.scale(0.65f).clearAndSetSemantics {}, enabled = enabled) }

    /**
     * Clicking passes the inverse of enabled: when enabled is true, onAllChange(false) is called,
     * and the arrow points up.
     */
    @Composable
    fun GroupHeader(title: String, enabled: Boolean, onAllChange: (Boolean) -> Unit) =
        SettingsRow(
            title,
            null,
            true,
            rowFocus().clickable(role = Role.Button) { onAllChange(!enabled) },
        ) {
            Icon(if (enabled) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, contentDescription = null)
        }

    /**
     * Only a non-empty masked value is replaced by six dots; an empty one stays empty.
     */
    @Composable
    fun EditRow(title: String, value: String, onValueChange: (String) -> Unit, enabled: Boolean = true, masked: Boolean = false, numeric: Boolean = false) =
        DialogRow(title, if (masked && value.isNotEmpty()) "••••••" else value, enabled) { onDismiss ->
            TvSettingsEditDialog(title, value, masked, numeric, onDismiss) { newValue ->
                onDismiss()
                // onDismiss runs first, so the dialog is hidden and focus restoration is queued
                // before the new value is applied.
                onValueChange(newValue)
            }
        }

    @Composable
    fun DialogRow(
        title: String,
        summary: String?,
        enabled: Boolean,
        titleRes: Int? = null,
        dialogContent: @Composable (() -> Unit) -> Unit,
    ) {
        var shown by remember { mutableStateOf(false) }
        var focusBack by remember { mutableStateOf(false) }
        val requester = remember { FocusRequester() }
        if (titleRes != null && enabled) {
            // Keyed on titleRes and requester; a disabled row leaves this effect, which removes
            // its entry from restorableRows.
            DisposableEffect(titleRes, requester) {
                restorableRows[titleRes] = requester
                onDispose { restorableRows.remove(titleRes) }
            }
        }
        val focus = rowFocus(requester, titleRes)
        SettingsRow(title, summary, enabled, focus.clickable(enabled = enabled, role = Role.Button) { shown = true })
        if (shown) dialogContent { shown = false; focusBack = true }
        // Return focus to this row once its dialog has closed.
        if (focusBack) {
            // focusBack is reset after the request, so the next dismissal starts a fresh effect.
            LaunchedEffect(requester) {
                requester.requestFocus()
                focusBack = false
            }
        }
    }

    @Composable
    fun ListRow(title: Int, entries: List<String>, values: List<String>, current: String, onSelect: (String) -> Unit, enabled: Boolean = true) {
        val name = stringResource(title)
        // Only the language and night-mode rows get a key, which makes them the only restorable,
        // focus-reporting list rows.
        val titleKey = title.takeIf { it == R.string.title_language || it == R.string.title_pref_ui_mode_night }
        val options = remember(entries, values) { entries.zip(values) }
        // With no matching value, the first option is shown, e.g. values ["a","b"] and current "c"
        // give the entry for "a"; with empty lists the summary is null.
        val currentEntry = options.firstOrNull { (_, value) -> value == current } ?: options.firstOrNull()
        DialogRow(name, currentEntry?.first, enabled, titleKey) { onDismiss ->
            TvSettingsListDialog(name, options, currentEntry?.second, onDismiss) { value ->
                onDismiss()
                onSelect(value)
            }
        }
    }
}
