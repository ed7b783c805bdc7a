/*
 * Passes a settings input through SettingsViewModel before it reaches a captured MutableState.
 * Codes 0 to 3 and 6 to 9 pass a String to validateObservatoryDuration or
 * validateObservatorySampling and store only a non-null result, so the state records the returned
 * value and keeps its old value when the validator returns null. Codes 4, 5, 10 and any other code
 * take a Boolean switch. Enabling that switch while RootManager.cached is not true moves the write
 * into the callback of checkAndRequestRoot.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState
import com.belvetec.ang.root.RootManager
import com.belvetec.ang.vm.SettingsViewModel

class SettingsValidationHandler(private val viewModel: SettingsViewModel, private val state: MutableState<Any?>, private val classId: Byte) : (Any?) -> Unit
{
   override fun invoke(param: Any?) {
   when(classId)

   {
        0.toByte() ->{
        viewModel.validateObservatoryDuration(param as String)?.let { error -> state.value = error }
    }


        1.toByte() -> {
        viewModel.validateObservatoryDuration(param as String)?.let { error -> state.value = error }
    }


        2.toByte() -> {
        viewModel.validateObservatorySampling(param as String)?.let { error -> state.value = error }
    }


        3.toByte() -> {
        viewModel.validateObservatoryDuration(param as String)?.let { error -> state.value = error }
    }



        4.toByte() -> {
        val enabled = param as Boolean
        // cached != true also covers null, so an unknown root status asks again. Disabling, or
        // enabling when cached is already true, writes the value at once.
        if (enabled && RootManager.cached != true) {
            // A false granted writes false, so the switch ends up off even though the user turned
            // it on.
            viewModel.checkAndRequestRoot { granted -> state.value = granted }
        } else {
            state.value = enabled
        }
    }



        5.toByte() -> {
        val enabled = param as Boolean
        if (enabled && RootManager.cached != true) {
            viewModel.checkAndRequestRoot { granted -> state.value = granted }
        } else {
            state.value = enabled
        }
    }



        6.toByte() -> {
        viewModel.validateObservatoryDuration(param as String)?.let { error -> state.value = error }
    }



        7.toByte() -> {        viewModel.validateObservatoryDuration(param as String)?.let { error -> state.value = error }
    }



        8.toByte() -> {
        viewModel.validateObservatorySampling(param as String)?.let { error -> state.value = error }
    }



        9.toByte() -> {
            viewModel.validateObservatoryDuration(param as String)?.let { error -> state.value = error }
    }


        10.toByte() -> {
        val enabled = param as Boolean
        if (enabled && RootManager.cached != true) {
            viewModel.checkAndRequestRoot { granted -> state.value = granted }
        } else {
            state.value = enabled
        }
    }



        else -> {
        val enabled = param as Boolean
        if (enabled && RootManager.cached != true) {
            viewModel.checkAndRequestRoot { granted -> state.value = granted }
        } else {
            state.value = enabled
        }
    }
    }
   }
}
