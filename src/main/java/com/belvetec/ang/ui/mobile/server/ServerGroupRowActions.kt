/*
 * Adds the trailing action buttons of a row: an optional delete button and a check button that
 * saves. The delete button only sets showDeleteDialog to true. The check button hands its click to a
 * ServerGroupSaveAction built from the current state holders.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun RowScope.ServerGroupRowActions(
    showDelete: Boolean,
    showDeleteDialog: MutableState<Boolean>,
    groupState: MutableState<String>,
    subscriptionState: MutableState<Boolean>,
    subscriptionOptions: List<String>,
    filterState: MutableState<String>,
    typeOptions: ArrayList<String>,
    fallbackState: MutableState<String>,
    onSave: (String, String, Int, Int, Boolean, String) -> Unit,
    remarksState: MutableState<String>,
    chainState: MutableState<Boolean>,
    enabledState: MutableState<String>
) {
    // When showDelete is false, no delete button is composed.
    if (showDelete) {
        IconButton(
            onClick = { showDeleteDialog.value = true },
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null,
            )
        }
    }
    // The action keeps the MutableState holders rather than their values. A click therefore saves
    // whatever the fields hold at that moment, even though the action object is rebuilt on each
    // recomposition.
    IconButton(
        onClick = ServerGroupSaveAction(
            subscriptionOptions = subscriptionOptions,
            typeOptions = typeOptions,
            onSave = onSave,
            groupState = groupState,
            subscriptionState = subscriptionState,
            filterState = filterState,
            fallbackState = fallbackState,
            remarksState = remarksState,
            chainState = chainState,
            enabledState = enabledState
        ),
    ) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
        )
    }
}
