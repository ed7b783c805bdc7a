/*
 * The main screen's bottom bar: the service status (tap it while connected to test the current
 * server) and the button that starts or stops the service.
 */
package com.belvetec.ang.ui.mobile.main.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvetec.ang.ui.mobile.main.MainAction
import io.github.acidefluorhydrique.v2rayng.R

/**
 * title is the status text already formatted by the view model; isRunning and isTesting decide
 * both what the bar shows and what it allows.
 */
@Composable
fun MainBottomBar(
    title: String,
    isRunning: Boolean,
    isTesting: Boolean,
    onAction: (MainAction) -> Unit,
) {
    // The status text is tappable only while the service runs and no test is in progress, so
    // TestCurrentServer is never sent while stopped or during a running test; weight(1f) pushes
    // the spinner to the right edge of the actions.
    BottomAppBar(
        actions = {
            Text(
                title,
                Modifier.weight(1f).clickable(enabled = isRunning && !isTesting) { onAction(MainAction.TestCurrentServer) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
            if (isTesting) {
                // The spinner is shown only while a test runs; the spacer keeps it clear of the
                // floating button.
                CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                Spacer(Modifier.width(16.dp))
            }
        },
        floatingActionButton = {
            FloatingActionButton({ onAction(MainAction.ToggleService) }) {
                // The button always sends ToggleService; only its icon and description change with
                // isRunning.
                if (isRunning) {
                    Icon(painterResource(R.drawable.ic_stop_24dp), stringResource(R.string.action_stop_service))
                } else {
                    Icon(painterResource(R.drawable.ic_play_24dp), stringResource(R.string.main_start_service))
                }
            }
        },
    )
}
