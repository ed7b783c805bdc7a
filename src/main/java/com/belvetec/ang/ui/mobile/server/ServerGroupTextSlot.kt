/*
 * Draws one of two slots for a selectable text value, picked by classId, and both slots are tied
 * to the same MutableState. Slot 0 shows the text dimmed at normal weight while the state is
 * blank, and in full color at medium weight otherwise. Any other classId shows a close button that
 * empties the state.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.github.acidefluorhydrique.v2rayng.R

@Composable
private fun ServerGroupTextSlot(
    text: String,
    state: MutableState<String>,
    classId: Byte
) {
    when (classId.toInt()) {
        0 -> {
            // The styling follows state.value rather than text, so a caller can pass placeholder
            // text while the state is blank. clearAndSetSemantics hides this Text from
            // accessibility services, leaving the enclosing element to describe it.
            Text(
                text = text,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = if (state.value.isBlank()) FontWeight.Normal else FontWeight.Medium,
                color = if (state.value.isBlank()) {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .clearAndSetSemantics { }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
        }
        else -> {
            // The close button is left out when the text is empty, and clicking it sets the state
            // to an empty string.
            if (text.isNotEmpty()) {
                IconButton(
                    onClick = { state.value = "" },
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(R.string.server_proxy_chain_member_unselected),
                    )
                }
            }
        }
    }
}
