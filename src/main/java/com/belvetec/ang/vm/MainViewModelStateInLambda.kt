/*
 * Builds a StateFlow of one group's server list by mapping that group's mutable state in the view
 * model's scope, seeded with the current list. Sharing stops 5 seconds after the last subscriber
 * leaves; the argument is ignored.
 */
package com.belvetec.ang.vm

import androidx.lifecycle.viewModelScope

import java.util.function.Function

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class MainViewModelStateInLambda(
    private val model: MainViewModel,
    private val groupId: String,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val source = model.mutableServerGroupState(groupId)
        return source.map { it.servers }.stateIn(
            scope = model.viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = source.value.servers,
        )
    }
}
