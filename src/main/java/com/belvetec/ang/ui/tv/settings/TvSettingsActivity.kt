/*
 * Shows the TV settings screen as a top bar with a loading indicator and back action, above a list
 * of settings rows backed by SettingsViewModel. Each focused row writes its target into saved
 * state. After recreation, a launched effect hands that remembered target to the rows so they can
 * put focus back. While the activity is resumed, it asks the view model to recheck whether system
 * VPN settings are available, and the list receives the result as systemVpnSettingsAvailable.
 */
package com.belvetec.ang.ui.tv.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.util.Utils
import com.belvetec.ang.vm.SettingsViewModel
import kotlinx.coroutines.launch

class TvSettingsActivity : BaseComponentActivity() {
    private val viewModel: SettingsViewModel by viewModels()

    @Composable
    override fun ScreenContent() {
        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
        val systemVpnSettingsAvailable
            by viewModel.systemVpnSettingsAvailable.collectAsStateWithLifecycle()
        val firstFocusRequester = remember { FocusRequester() }
        // Written by onRowFocused and saved across recreation, so it is 0 on a fresh start.
        var restoreFocusTarget by rememberSaveable { mutableIntStateOf(0) }
        // Focus target saved before recreation; only this first value drives the restore effect.
        val initialFocusTarget = remember { restoreFocusTarget }
        // Built once so the rows keep the same FocusRequester and callback across recompositions,
        // and the callback writes straight into the saved restoreFocusTarget.
        val rows = remember {
            TvSettingsRows(
                back = firstFocusRequester,
                onRowFocused = { target ->
                    restoreFocusTarget = target
                },
            )
        }

        // The outer modifier already pads for safe-drawing insets, so contentWindowInsets is
        // zeroed to keep the content from being padded twice.
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.safeDrawing),
            topBar = {
                TvScreenTopBar(
                    modifier = Modifier.focusRequester(firstFocusRequester),
                    isLoading = isLoading,
                    onBack = { finish() },
                ) {}
            },
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
            content = { paddingValues ->
                TvSettingsList(
                    rows = rows,
                    systemVpnSettingsAvailable = systemVpnSettingsAvailable,
                    onOpenModeHelp = { Utils.openUri(this, "https://wiki.example/docs/Mode") },
                    onOpenSystemVpnSettings = { viewModel.openSystemVpnSettings(this) },
                    contentPadding = paddingValues,
                )
            },
        )

        // Keyed on a value fixed for this composition, so the restore runs once on entry and later
        // selections do not move focus again.
        LaunchedEffect(initialFocusTarget) {
            rows.restoreFocus(initialFocusTarget, firstFocusRequester)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // repeatOnLifecycle reruns the refresh each time the activity reaches RESUMED and cancels
        // it when the activity drops below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.refreshSystemVpnSettingsAvailability()
            }
        }
    }
}
