/*
 * The subscription list screen: a top bar with the add button, the reorderable list of
 * subscriptions, and the dialogs its rows open (remove confirm, share choice, QR code) plus the
 * direct-retry offer after an update over the proxy failed.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belvetec.ang.dto.entities.SubscriptionCache
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.ui.mobile.compose.DeleteConfirmDialog
import com.belvetec.ang.ui.mobile.compose.DirectRetryConfirmDialog
import com.belvetec.ang.ui.mobile.compose.QRCodeDialog
import com.belvetec.ang.ui.mobile.compose.SelectListDialog
import com.belvetec.ang.vm.SubscriptionsViewModel
import io.github.acidefluorhydrique.v2rayng.R
import sh.calvin.reorderable.rememberReorderableLazyListState

@Composable
fun SubSettingScreen(
    viewModel: SubscriptionsViewModel,
    isLoading: Boolean,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onSubUpdate: (String) -> Unit,
    onEditSub: (String) -> Unit,
    onRemoveSub: (String) -> Unit,
    onShareQr: (String) -> Unit,
    onCopy: (String) -> Unit,
) {
    val subs = remember { mutableStateOf(viewModel.subsFlow.value) }
    LaunchedEffect(viewModel) { viewModel.subsFlow.collect { subs.value = it } }
    val listState = rememberLazyListState()
    val reorderHandler = remember(viewModel) { SubSettingReorderHandler(viewModel) }
    val reorderState = rememberReorderableLazyListState(listState) { from, to -> reorderHandler.onMove(from.index, to.index) }
    val confirmRemove = remember { MmkvManager.decodeSettingsBool("pref_confirm_remove", false) }
    val menuState = remember { mutableStateOf(false) }
    val shareTarget = remember { mutableStateOf<String?>(null) }
    val removeTarget = remember { mutableStateOf<SubscriptionDeleteTarget?>(null) }
    val qrCode by viewModel.qrCode.collectAsStateWithLifecycle()
    val directRetryIds by viewModel.directRetrySubIds.collectAsStateWithLifecycle()

    Scaffold(
        topBar = { SubSettingTopBarContent(onBack, isLoading, onAdd, menuState, onShareQr, shareTarget)() },
    ) { padding ->
        SubSettingScreenContent(
            padding, listState, reorderState, onSubUpdate, onEditSub, confirmRemove, onRemoveSub,
            viewModel, shareTarget, removeTarget, subs,
        )
    }

    removeTarget.value?.let { target ->
        DeleteConfirmDialog(
            title = stringResource(R.string.title_pref_confirm_remove),
            onConfirm = {
                removeTarget.value = null
                onRemoveSub(target.guid)
            },
            onDismiss = { removeTarget.value = null },
            message = target.name,
        )
    }
    shareTarget.value?.let { guid ->
        val url = subs.value.firstOrNull { it.guid == guid }?.subscription?.url.orEmpty()
        SelectListDialog(
            options = listOf(R.string.menu_item_share_qrcode, R.string.menu_item_share_clipboard),
            optionText = { stringResource(it) },
            onSelected = { option ->
                shareTarget.value = null
                if (option == R.string.menu_item_share_qrcode) onShareQr(url) else onCopy(url)
            },
            onDismiss = { shareTarget.value = null },
            title = stringResource(R.string.action_share),
            showRadio = false,
        )
    }
    QRCodeDialog(qrCode) { viewModel.dismissQRCode() }
    if (directRetryIds.isNotEmpty()) {
        DirectRetryConfirmDialog(onConfirm = { viewModel.retryDirect() }, onDismiss = { viewModel.dismissDirectRetry() })
    }
}

/** The list top bar's actions: the add button. The share choice is a dialog of SubSettingScreen. */
@Composable
fun TopBarActions(
    onAdd: () -> Unit,
    showAdd: MutableState<Boolean>,
    onShare: (String) -> Unit,
    shareTarget: MutableState<String?>,
) {
    IconButton(onClick = onAdd) {
        Icon(painterResource(R.drawable.ic_add_24dp), stringResource(R.string.acc_add_subscription))
    }
}

/** Moves one subscription within the list; false when the move changes nothing. */
fun moveItem(list: MutableList<SubscriptionCache>, from: Int, to: Int): Boolean {
    if (from == to || from !in list.indices || to !in list.indices) return false
    list.add(to, list.removeAt(from))
    return true
}
