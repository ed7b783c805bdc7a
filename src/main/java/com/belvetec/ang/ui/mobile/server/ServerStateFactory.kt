/*
 * Wraps a fixed Boolean so that each call produces a fresh MutableState starting at that value,
 * for use as a state initializer.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private class ServerStateFactory(
    private val initial: Boolean
) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(initial)
    }
}
