/*
 * Hosts the per-app proxy screen: loads the installed apps once, passes the view model's state to
 * PerAppProxyScreen and routes each control to the view model, which saves every change at once.
 * After a failed list download over the proxy it offers the direct retry.
 */
package com.belvetec.ang.ui.mobile

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.ui.mobile.compose.DirectRetryConfirmDialog
import com.belvetec.ang.vm.PerAppProxyViewModel

/**
 * Binds PerAppProxyScreen to PerAppProxyViewModel. Every parameter comes from a view model flow
 * and every callback goes to a view model method.
 */
class PerAppProxyActivity : BaseComponentActivity() {
    private val viewModel: PerAppProxyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The installed apps load only on first creation. After recreation the view model still
        // holds them.
        if (savedInstanceState == null) viewModel.loadApps()
    }

    @Composable
    override fun ScreenContent() {
        // Each flow is collected on its own, and a change in any of them recomposes the screen
        // with the new values.
        val apps by viewModel.apps.collectAsStateWithLifecycle()
        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
        val selected by viewModel.selectedPackages.collectAsStateWithLifecycle()
        val perAppEnabled by viewModel.perAppEnabled.collectAsStateWithLifecycle()
        val bypassMode by viewModel.bypassMode.collectAsStateWithLifecycle()
        val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
        val directRetryOffered by viewModel.directRetryOffered.collectAsStateWithLifecycle()
        // Most callbacks are method references, so the screen calls the view model directly with
        // the value it produces, for example the package name for onAppToggle.
        PerAppProxyScreen(
            apps = apps,
            isLoading = isLoading,
            selectedPackages = selected,
            perAppEnabled = perAppEnabled,
            bypassMode = bypassMode,
            searchQuery = searchQuery,
            onBack = { finish() },
            onSearchQueryChange = viewModel::setSearchQuery,
            onAppToggle = viewModel::toggle,
            onPerAppEnabledChange = viewModel::setPerAppEnabled,
            onBypassModeChange = viewModel::setBypassMode,
            onSelectAll = viewModel::selectAll,
            onInvertSelection = viewModel::invertSelection,
            onSelectProxyApps = { viewModel.selectProxyApps() },
            onImportSelection = viewModel::importSelection,
            onExportSelection = viewModel::exportSelection,
        )
        // The retry dialog is shown while directRetryOffered is true. Confirming calls retryDirect
        // and dismissing calls dismissDirectRetry.
        if (directRetryOffered) {
            DirectRetryConfirmDialog(onConfirm = viewModel::retryDirect, onDismiss = viewModel::dismissDirectRetry)
        }
    }
}
