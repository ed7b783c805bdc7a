/*
 * State of the subscription list screen: the stored subscriptions in their order, the enable
 * switch, a one-subscription update through SubscriptionUpdateViewModel with the direct-retry
 * offer it may return, and the QR code of a shared subscription URL.
 */
package com.belvetec.ang.vm

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.dto.entities.SubscriptionCache
import com.belvetec.ang.handler.FetchRoutePolicy
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.util.QRCodeEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionsViewModel(application: Application) : BaseViewModel(application) {
    // The screen code edits this list in place (remove, reorder) and then publishes a copy.
    val subscriptions: MutableList<SubscriptionCache> = mutableListOf()
    val _subsFlow = MutableStateFlow<List<SubscriptionCache>>(emptyList())
    val subsFlow: StateFlow<List<SubscriptionCache>> = _subsFlow.asStateFlow()

    private val _directRetrySubIds = MutableStateFlow<List<String>>(emptyList())
    val directRetrySubIds: StateFlow<List<String>> = _directRetrySubIds.asStateFlow()

    private val _qrCode = MutableStateFlow<Bitmap?>(null)
    val qrCode: StateFlow<Bitmap?> = _qrCode.asStateFlow()
    private var qrCodeJob: Job? = null

    fun reload() {
        subscriptions.clear()
        subscriptions.addAll(MmkvManager.decodeSubscriptions())
        _subsFlow.value = subscriptions.toList()
    }

    fun toggle(cache: SubscriptionCache) {
        val item = cache.subscription.copy(enabled = !cache.subscription.enabled)
        MmkvManager.encodeSubscription(cache.guid, item)
        reload()
    }

    fun updateSubscription(guid: String) {
        runUpdate(listOf(guid), FetchRoutePolicy.Trigger.USER) { _directRetrySubIds.value = it }
    }

    /** The user accepted the direct retry: the offered ids are fetched once more without proxy. */
    fun retryDirect() {
        val ids = _directRetrySubIds.value
        _directRetrySubIds.value = emptyList()
        if (ids.isNotEmpty()) runUpdate(ids, FetchRoutePolicy.Trigger.USER_CONFIRMED_DIRECT, null)
    }

    fun dismissDirectRetry() {
        _directRetrySubIds.value = emptyList()
    }

    private fun runUpdate(ids: List<String>, trigger: FetchRoutePolicy.Trigger, onDirectRetry: ((List<String>) -> Unit)?) {
        SubscriptionUpdateViewModel(app).update(
            onLoadingStateChanged = { _isLoading.value = it },
            onUpdated = { reload() },
            onDirectRetry = onDirectRetry,
            trigger = trigger,
        ) { FetchRoutePolicy.updateSubscriptions(ids, trigger) }
    }

    fun shareQRCode(url: String) {
        qrCodeJob?.cancel()
        qrCodeJob = viewModelScope.launch {
            _qrCode.value = withContext(Dispatchers.Default) { QRCodeEncoder.createQRCode(url) }
        }
    }

    fun dismissQRCode() {
        qrCodeJob?.cancel()
        qrCodeJob = null
        _qrCode.value = null
    }
}
