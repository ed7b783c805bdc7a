/*
 * Settings rows: a base row (icon, title, summary, trailing slot), a switch row, an edit row, a
 * menu row, and a group header.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/**
 * Lays out a settings row as an optional icon, a title over an optional summary, then an optional
 * trailing slot at the end.
 */
@Composable
fun SettingsItemRow(
    icon: Painter? = null,
    title: String,
    summary: String? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Without onClick the row has no click handling or ripple at all. With one, enabled=false
    // keeps the row but ignores taps.
    val click = if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier
    // The padding is applied after the click, so the ripple covers the whole padded row.
    Row(
        modifier.fillMaxWidth().then(click).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            // The icon is decorative and is not dimmed when the row is disabled; only the texts
            // are.
            Icon(icon, null)
            Spacer(Modifier.width(16.dp))
        }
        Column(Modifier.weight(1f)) {
            // 0.38 alpha dims both lines when the row is disabled.
            val alpha = if (enabled) 1f else 0.38f
            Text(title, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha))
            // A null or empty summary leaves out the second line entirely.
            if (!summary.isNullOrEmpty()) {
                Text(
                    summary,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha),
                )
            }
        }
        trailing?.invoke()
    }
}

@Composable
fun SettingsSwitchItem(
    icon: Painter? = null,
    title: String,
    subtitle: String? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // A tap on the row toggles by sending !checked, so the row and the switch report the same new
    // value.
    SettingsItemRow(icon, title, subtitle, enabled, { onCheckedChange(!checked) }, modifier) {
        Switch(
            checked = checked,
            onCheckedChange = if (enabled) onCheckedChange else null,
            modifier = Modifier.scale(0.8f).then(LocalEditorFocus.current?.target() ?: Modifier),
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.onSecondary,
                checkedTrackColor = MaterialTheme.colorScheme.secondary,
            ),
        )
    }
}

@Composable
fun SettingsEditItem(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Single-line text field with a label and no error state. `enabled` greys it out and blocks
    // input.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        enabled = enabled,
        label = { Text(label) },
        singleLine = true,
    )
}

@Composable
fun SettingsMenuItem(icon: Painter, label: String, onClick: () -> Unit, modifier: Modifier = Modifier, supporting: String? = null) {
    // A row with no trailing slot that is always enabled.
    SettingsItemRow(icon, label, supporting, onClick = onClick, modifier = modifier)
}

@Composable
fun PreferenceGroupHeader(title: String, modifier: Modifier = Modifier) {
    // Extra top padding (16 dp against 4 dp below) sets each group apart from the rows above it.
    Text(
        title,
        modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.secondary,
    )
}
