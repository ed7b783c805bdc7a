/*
 * Seeds the picker's selection from the launching intent, fills or reuses the app list held in
 * AppPickerViewModel, and wires the Compose screen's callbacks to the view model's flows. The view
 * model outlives recreation, so onCreate either re-sorts a cached list, waits for a load already
 * running, or starts one. Every exit goes through finish, which writes the current selection back.
 */
package com.belvetec.ang.ui.mobile

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.vm.AppPickerViewModel
import io.github.acidefluorhydrique.v2rayng.R
import java.text.Collator

/**
 * Per-app proxy picker. Receives the currently-selected package names as
 * the `selected_packages` extra (ArrayList<String>), shows a Compose screen with
 * search, select-all and invert selection, and returns the final sorted
 * selection via `RESULT_OK` (same extra).
 *
 * The screen state lives in [AppPickerViewModel].
 */
class AppPickerActivity : BaseComponentActivity() {

    private val viewModel: AppPickerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val selected = intent.getStringArrayListExtra("selected_packages") ?: emptyList()
        // The flag makes the intent extra seed the selection only once, so a recreated activity
        // keeps the user's edits instead of resetting them.
        if (!viewModel.initialized) {
            viewModel.initialized = true
            viewModel._selectedPackages.value = selected.toSet()
        }

        val cachedApps = viewModel.allApps
        if (cachedApps != null) {
            // Re-apply the localized placeholder label and the ordering to the already loaded list
            val unknownLabel = viewModel.getString(R.string.app_picker_unknown_app)
            val relabeled = cachedApps.map { info ->
                if (info.packageName == AppPickerViewModel.UNKNOWN_APP) info.copy(unknownLabel) else info
            }
            val collator = Collator.getInstance()
            val selectedSnapshot = viewModel.selectedSnapshot
            // Selected apps sort first because descending on a Boolean puts true before false,
            // then names sort with the locale collator; a selected "Zed" comes before an
            // unselected "Alpha".
            viewModel.allApps = relabeled.sortedWith(
                compareByDescending<AppInfo> { it.packageName in selectedSnapshot }
                    .thenBy(collator) { it.appName }
            )
            // The search text typed before recreation is reapplied so the visible list matches the
            // restored query.
            viewModel._displayedApps.value = viewModel.applyFilter(viewModel.currentQuery)
            return
        }
        // A load begun before recreation is still running, and returning here avoids starting a
        // second one.
        if (viewModel.isAppListLoading) {
            return
        }
        val unknownLabel = viewModel.getString(R.string.app_picker_unknown_app)
        // The flag is set before launching so that a recreation happening before the coroutine
        // runs takes the branch above.
        viewModel.isAppListLoading = true
        viewModel.launchLoading { viewModel.loadApps(unknownLabel) }
    }

    @Composable
    override fun ScreenContent() {
        val apps by viewModel.displayedApps.collectAsStateWithLifecycle()
        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
        val selectedPackages by viewModel.selectedPackages.collectAsStateWithLifecycle()
        val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
        // The title extra is optional and falls back to the per-app proxy string.
        val title = intent.getStringExtra("picker_title") ?: getString(R.string.per_app_proxy_settings)

        AppPickerScreen(
            title = title,
            apps = apps,
            isLoading = isLoading,
            selectedPackages = selectedPackages,
            searchQuery = searchQuery,
            onBack = { finish() },
            onTogglePackage = { packageName ->
                val flow = viewModel._selectedPackages
                val current = flow.value
                flow.value = if (packageName in current) current - packageName else current + packageName
            },
            onSearchQueryChange = { query ->
                viewModel._searchQuery.value = query
                viewModel.currentQuery = query
                viewModel._displayedApps.value = viewModel.applyFilter(query)
            },
            onSelectAll = {
                val displayed = viewModel._displayedApps.value
                val flow = viewModel._selectedPackages
                val current = flow.value
                flow.value = buildSet(displayed.size + current.size) {
                    // This unions only the currently filtered apps into the selection, and
                    // selections hidden by the search are kept.
                    addAll(current)
                    displayed.forEach { add(it.packageName) }
                }
            },
            onInvertSelection = {
                val displayedPackages = viewModel._displayedApps.value.map { it.packageName }
                val flow = viewModel._selectedPackages
                val updated = flow.value.toMutableSet()
                for (packageName in displayedPackages) {
                    // The add returns false when the package was already present, so it is removed
                    // instead; with {a} selected and a, b displayed, the result is {b}.
                    if (!updated.add(packageName)) {
                        updated.remove(packageName)
                    }
                }
                flow.value = updated
            },
        )
    }

    /**
     * Overriding finish makes back navigation also return RESULT_OK, so the caller always receives
     * the selection, sorted by package name.
     */
    override fun finish() {
        val result = Intent().putStringArrayListExtra(
            "selected_packages",
            ArrayList(viewModel._selectedPackages.value.sorted())
        )
        setResult(RESULT_OK, result)
        super.finish()
    }
}
