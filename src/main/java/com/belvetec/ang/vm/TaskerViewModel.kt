/*
 * State of the Tasker plug-in screen: the servers to pick from, the picked position and whether
 * the action starts or stops the service. TaskerActivity fills it and reads it back on confirm.
 */
package com.belvetec.ang.vm

import android.app.Application
import com.belvetec.ang.ui.shortcut.TaskerItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TaskerViewModel(application: Application) : BaseViewModel(application) {
    // Fields, because TaskerActivity (Java) reads and sets them directly.
    @JvmField
    val _items = MutableStateFlow<List<TaskerItem>>(emptyList())

    @JvmField
    val _selectedPosition = MutableStateFlow(0)

    @JvmField
    val _switchState = MutableStateFlow(false)

    val items: StateFlow<List<TaskerItem>> = _items
    val selectedPosition: StateFlow<Int> = _selectedPosition
    val switchState: StateFlow<Boolean> = _switchState
}
