/*
 * Shows the settings screen backed by SettingsViewModel and wires back navigation, a guide page
 * opened through Utils.openUri, and the system VPN settings screen. While the activity is resumed
 * it refreshes whether system VPN settings are available, so the screen can reflect changes after
 * the user returns.
 */
package com.belvetec.ang.ui.mobile

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.util.Utils
import com.belvetec.ang.vm.SettingsViewModel
import kotlinx.coroutines.launch

class SettingsActivity : BaseComponentActivity() {
    private val viewModel: SettingsViewModel by viewModels()

    @Composable
    override fun ScreenContent() {
        SettingsScreen(
            viewModel = viewModel,
            onBack = { finish() },
            onOpenVpnGuide = { Utils.openUri(this, "https://project.example/wiki/Mode") },
            onOpenVpnSettings = { viewModel.openSystemVpnSettings(this) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // This block runs again on every resume and is cancelled on pause, so each return to
            // the screen triggers a fresh availability check.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.refreshSystemVpnSettingsAvailability()
            }
        }
    }
}
