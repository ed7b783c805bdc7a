/*
 * Opens the subscription editor for the subscription named by the "subId" extra, or for a new one
 * when the extra is absent, and closes once the view model reports a save or a delete.
 */
package com.belvetec.ang.ui.mobile

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.base.BaseComponentActivity
import com.belvetec.ang.vm.SubEditViewModel
import kotlinx.coroutines.launch

class SubEditActivity : BaseComponentActivity() {
    private val viewModel: SubEditViewModel by viewModels()
    private val subId by lazy { intent.getStringExtra("subId").orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewModelEvent.collect { event ->
                    if (event is SubEditViewModel.SubEditViewModelEvent.SaveSuccess ||
                        event is SubEditViewModel.SubEditViewModelEvent.DeleteSuccess
                    ) {
                        finish()
                    }
                }
            }
        }
    }

    @Composable
    override fun ScreenContent() {
        val item = remember { MmkvManager.decodeSubscription(subId) ?: SubscriptionItem() }
        val profiles = remember { viewModel.profileNames() }
        SubEditScreen(
            subId = subId,
            item = item,
            profiles = profiles,
            onBack = { finish() },
            onSave = { viewModel.save(subId, it) },
            onDelete = { viewModel.delete(subId) },
        )
    }
}
