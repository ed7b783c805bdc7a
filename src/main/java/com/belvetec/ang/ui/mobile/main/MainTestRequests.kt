/*
 * A delay-test request the main view model is waiting on. Bulk runs carry a fresh id so that late
 * events of an earlier run are ignored.
 */
package com.belvetec.ang.ui.mobile.main

sealed interface MainTestRequests {
    data class Bulk(val id: String) : MainTestRequests
}
