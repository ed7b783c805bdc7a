/*
 * The version and application id shown at the foot of the About screen, centred and muted.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Both texts use the onSurfaceVariant colour and differ only in size (bodyMedium, then bodySmall),
 * so the application id reads as the lesser line under the version.
 */
@Composable
fun VersionInfoBlock(versionText: String, appIdText: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so full width and the 16dp padding are applied after
    // anything the caller set; both Text calls are centred by the Column's horizontal alignment.
    Column(modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(versionText, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(appIdText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
