/*
 * Runs as a click handler that reads groupState and records in subscriptionState whether it is
 * blank. Only when the value is filled in does it call onSave, passing the text values, two list
 * indices and the chainState flag.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.MutableState

internal class ServerGroupSaveAction(
    private val subscriptionOptions: List<String>,
    private val typeOptions: ArrayList<String>,
    private val onSave: (String, String, Int, Int, Boolean, String) -> Unit,
    private val groupState: MutableState<String>,
    private val subscriptionState: MutableState<Boolean>,
    private val filterState: MutableState<String>,
    private val fallbackState: MutableState<String>,
    private val remarksState: MutableState<String>,
    private val chainState: MutableState<Boolean>,
    private val enabledState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Flags a blank value and saves only when it is filled in
        val group = groupState.value.also { subscriptionState.value = it.isBlank() }
        if (group.isNotBlank()) {
            val subscriptionId = filterState.value
            // indexOf gives the first match or -1, and coerceAtLeast(0) turns a miss into 0. An
            // unknown value such as "x" is therefore saved as index 0, the first option, and
            // typeIndex below falls back the same way.
            val subscriptionIndex = subscriptionOptions.indexOf(subscriptionId).coerceAtLeast(0)
            val filter = fallbackState.value
            val typeIndex = typeOptions.indexOf(filter).coerceAtLeast(0)
            onSave(
                group,
                remarksState.value,
                subscriptionIndex,
                typeIndex,
                chainState.value,
                enabledState.value
            )
        }
    }
}
