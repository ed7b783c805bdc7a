/*
 * The launcher screen. It creates MainViewModel through MainViewModelFactory and shows MainContent,
 * which TvMainActivity overrides with the TV layout.
 */
package com.belvetec.ang.ui.mobile.main

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.belvetec.ang.ui.mobile.CheckUpdateActivity
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.vm.MainViewModel
import com.belvetec.ang.vm.MainViewModelFactory

/**
 * Open so that a subclass can replace only MainContent while keeping the view model and the two
 * callbacks that ScreenContent wires up.
 */
open class MainActivity : BaseComponentActivity() {

    /**
     * viewModels keeps a single MainViewModel for this activity across configuration changes; the
     * factory is given the application, not the activity.
     */
    val mainViewModel: MainViewModel by viewModels { MainViewModelFactory(application) }

    @Composable
    override fun ScreenContent() {
        // onSubscriptionUpdate(true) sends RetrySubscriptionsDirect and false sends
        // UpdateSubscriptions; onCheckUpdateApp ignores its Boolean and always opens
        // CheckUpdateActivity.
        MainContent(
            viewModel = mainViewModel,
            onSubscriptionUpdate = { direct ->
                mainViewModel.onAction(if (direct) MainAction.RetrySubscriptionsDirect else MainAction.UpdateSubscriptions)
            },
            onCheckUpdateApp = { startActivity(Intent(this, CheckUpdateActivity::class.java)) }
        )
    }

    /**
     * The phone layout; an override receives the same view model and callbacks, so it changes only
     * what is drawn.
     */
    @Composable
    open fun MainContent(
        viewModel: MainViewModel,
        onSubscriptionUpdate: (Boolean) -> Unit,
        onCheckUpdateApp: (Boolean) -> Unit
    ) {
        MainScreen(viewModel, onSubscriptionUpdate, onCheckUpdateApp)
    }
}
