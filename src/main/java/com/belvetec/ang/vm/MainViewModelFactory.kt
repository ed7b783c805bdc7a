/*
 * Creates MainViewModel for ViewModelProvider, building its SavedStateHandle from the creation
 * extras it is given. A requested class that is neither MainViewModel nor one of its supertypes is
 * rejected with IllegalArgumentException.
 */
package com.belvetec.ang.vm

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class MainViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            val savedStateHandle = extras.createSavedStateHandle()
            return MainViewModel(application, savedStateHandle) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
