/*
 * Round icon button for the TV screens: focusable with the D-pad, tinted while it has focus, and
 * clickable with the remote's centre key.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Circular icon button. While it has focus the background is primary and the icon onPrimary;
 * otherwise the background is transparent and the icon onSurface.
 */
@Composable
fun TvIconButton(
    painter: Painter,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
) {
    // Set by onFocusChanged with isFocused, so a focused child does not count. Both the background
    // and the tint read it.
    var focused by remember { mutableStateOf(false) }
    val colors = MaterialTheme.colorScheme
    // Order matters here. focusRequester and onFocusChanged come before clickable, so they apply
    // to the focus target that clickable adds. clip comes before background, so the fill is round.
    // padding comes after clickable, so the whole 44 dp circle (24 dp icon plus 10 dp on each
    // side) is clickable.
    Box(
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clip(CircleShape)
            .background(if (focused) colors.primary else Color.Transparent)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(10.dp),
    ) {
        // A fixed 24 dp icon inside the 10 dp padding.
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            tint = if (focused) colors.onPrimary else colors.onSurface,
            modifier = Modifier.size(24.dp),
        )
    }
}
