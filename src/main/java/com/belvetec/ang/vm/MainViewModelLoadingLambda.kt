/*
 * Adapts a Boolean callback to MainViewModel: kind 2 ignores true and on false launches
 * exportAllAsync in the view model's scope, while every other kind forwards the value to
 * setLoading.
 */
package com.belvetec.ang.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class MainViewModelLoadingLambda(
    private val model: MainViewModel,
    private val kind: Byte,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        when (kind.toInt()) {
            0 -> model.setLoading(value)
            1 -> model.setLoading(value)
            2 -> if (!value) {
                model.viewModelScope.launch {
                    model.exportAllAsync()
                }
            }
            else -> model.setLoading(value)
        }
    }
}
