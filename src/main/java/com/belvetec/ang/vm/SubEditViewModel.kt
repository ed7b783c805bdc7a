/*
 * Saves or deletes the subscription open in the editor, then tells the screen so it can close.
 * Either change also rebuilds the main screen's group tabs.
 */
package com.belvetec.ang.vm

import android.app.Application
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.handler.SettingsManager

class SubEditViewModel(application: Application) : BaseViewModel(application) {
    sealed interface SubEditViewModelEvent : ViewModelEvent {
        data object SaveSuccess : SubEditViewModelEvent
        data object DeleteSuccess : SubEditViewModelEvent
    }

    /** The server remarks offered as previous and next profile. */
    fun profileNames(): List<String> =
        MmkvManager.decodeServerList().mapNotNull { MmkvManager.decodeServerConfig(it)?.remarks }

    fun save(subId: String, item: SubscriptionItem) {
        MmkvManager.encodeSubscription(subId, item)
        SettingsChangeManager.makeSetupGroupTab()
        _viewModelEvent.trySend(SubEditViewModelEvent.SaveSuccess)
    }

    fun delete(subId: String) {
        SettingsManager.removeSubscriptionWithDefault(subId)
        SettingsChangeManager.makeSetupGroupTab()
        _viewModelEvent.trySend(SubEditViewModelEvent.DeleteSuccess)
    }
}
