/*
 * Signals between screens and the main view model: "rebuild the group tabs" after subscriptions
 * change, and "this setting changed" after a setting is saved.
 */
package com.belvetec.ang.handler

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object SettingsChangeManager {
    // A collector that lags (a view model stuck mid-rebuild) must not make tryEmit drop the newest signal.
    private val _setupGroupTab = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val setupGroupTab: SharedFlow<Unit> = _setupGroupTab.asSharedFlow()

    private val _settingChanged = MutableSharedFlow<String>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val settingChanged: SharedFlow<String> = _settingChanged.asSharedFlow()

    fun makeSetupGroupTab() {
        _setupGroupTab.tryEmit(Unit)
    }

    fun notifySettingChanged(key: String) {
        _settingChanged.tryEmit(key)
    }
}
