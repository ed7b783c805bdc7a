/*
 * Base of the app's view models: the application, strings in the chosen language, toasts shown
 * as in-app notifications, one-off events for the screen, and a loading flag that
 * launchLoading keeps on while its block runs.
 */
package com.belvetec.ang.vm

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.extension.localizedContext
import com.belvetec.ang.extension.toast
import com.belvetec.ang.handler.AppNotificationType
import com.belvetec.ang.handler.dispatchMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** Marker of the events a view model sends to its screen. */
interface ViewModelEvent

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val app: Application get() = getApplication()

    val localizedContext: Context get() = localizedContext(app)

    val _viewModelEvent = Channel<ViewModelEvent>(Channel.BUFFERED)
    val viewModelEvent: Flow<ViewModelEvent> = _viewModelEvent.receiveAsFlow()

    // Public so that work run outside launchLoading (SubscriptionUpdateViewModel's callback) can show it.
    val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    fun getString(resId: Int, vararg formatArgs: Any?): String = localizedContext.getString(resId, *formatArgs)

    fun toast(resId: Int) = app.toast(getString(resId))

    fun toastSuccess(resId: Int) = dispatchMessage(getString(resId), AppNotificationType.SUCCESS)

    fun toastError(resId: Int) = dispatchMessage(getString(resId), AppNotificationType.ERROR)

    fun launchLoading(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
        _isLoading.value = true
        try {
            block()
        } finally {
            _isLoading.value = false
        }
    }
}
