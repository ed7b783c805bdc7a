/*
 * Factory function for per-key state: kind 0 makes a fresh Mutex, and any other kind makes a
 * MutableStateFlow holding a default ServerGroupUiState; the argument is ignored.
 */
package com.belvetec.ang.vm

import com.belvetec.ang.ui.mobile.main.component.ServerGroupUiState

import java.util.function.Function

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

internal class MainViewModelStateLambda(
    private val kind: Byte,
) : Function<Any, Any> {
    override fun apply(value: Any): Any = when (kind.toInt()) {
        0 -> Mutex()
        else -> MutableStateFlow(ServerGroupUiState())
    }
}
