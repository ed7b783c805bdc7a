/*
 * Shows the subscription settings screen by passing SubSettingScreen one lambda per user action,
 * each routed to navigation, a view-model call or a settings update. The loading flag is collected
 * with the lifecycle, so the screen recomposes when it changes. The list reloads on every resume.
 */
package com.belvetec.ang.ui.mobile

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.util.Utils
import com.belvetec.ang.vm.SubscriptionsViewModel
import io.github.acidefluorhydrique.v2rayng.R

class SubSettingActivity : BaseComponentActivity() {
    val viewModel: SubscriptionsViewModel by viewModels()

    @Composable
    override fun ScreenContent() {
        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
        // The callbacks are positional, so reordering these lambdas changes which action each
        // screen control triggers.
        SubSettingScreen(
            viewModel,
            isLoading,
            { finish() },
            { startActivity(Intent(this, SubEditActivity::class.java)) },
            { guid -> viewModel.updateSubscription(guid) },
            { guid -> startActivity(Intent(this, SubEditActivity::class.java).putExtra("subId", guid)) },
            { guid ->
                // Only clear stored settings when the subscription was actually in the list
                if (viewModel.subscriptions.removeAll { it.guid == guid }) {
                    SettingsManager.removeSubscriptionWithDefault(guid)
                    SettingsChangeManager.makeSetupGroupTab()
                }
                // Runs even when nothing was removed, and publishes a copy so the flow's value
                // stays apart from the mutable subscriptions list.
                viewModel._subsFlow.value = viewModel.subscriptions.toList()
            },
            { url -> viewModel.shareQRCode(url) },
            { url ->
                Utils.setClipboard(viewModel.app, url)
                viewModel.toastSuccess(R.string.toast_success)
            },
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes changes saved in SubEditActivity show up when the user returns.
        viewModel.reload()
    }
}
