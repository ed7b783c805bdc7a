/*
 * A tappable card with a primary and a secondary line and a delete button (proxy-chain members).
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.acidefluorhydrique.v2rayng.R

/**
 * The whole card opens the entry through onClick, while the trailing button calls only onDelete.
 */
@Composable
fun MobileServerCard(primaryText: String, secondaryText: String, onClick: () -> Unit, onDelete: () -> Unit) {
    // clickable comes after padding in the chain, so the 8/4 dp margin around the card does not
    // react to taps.
    Card(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp).clickable(onClick = onClick)) {
        Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the two text lines take all width not used by the delete button,
            // which keeps the button at the end.
            Column(Modifier.weight(1f).padding(vertical = 12.dp)) {
                Text(primaryText, style = MaterialTheme.typography.bodyLarge)
                Text(secondaryText, style = MaterialTheme.typography.bodySmall)
            }
            // The icon button consumes its own tap, so pressing delete does not also fire the
            // card's onClick.
            IconButton(onDelete) { Icon(painterResource(R.drawable.ic_delete_24dp), stringResource(R.string.acc_delete)) }
        }
    }
}
