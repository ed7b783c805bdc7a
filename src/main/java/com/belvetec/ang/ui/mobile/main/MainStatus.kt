/*
 * The status line of the main screens: connected or not, a pending or finished connection test,
 * or the progress of a bulk test. MainViewModel.formatStatus turns it into text.
 */
package com.belvetec.ang.ui.mobile.main

sealed interface MainStatus {
    data object Connected : MainStatus
    data object Disconnected : MainStatus
    data object Testing : MainStatus
    data class ConnectionTest(val result: String) : MainStatus
    data class TestProgress(val progress: String) : MainStatus
}
