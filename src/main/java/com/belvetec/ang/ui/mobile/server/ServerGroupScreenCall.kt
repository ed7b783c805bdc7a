/*
 * Forwards every argument unchanged to ServerGroupScreen.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.Composable

@Composable
private fun ServerGroupScreenCall(
    query: String,
    readOnly: Boolean,
    subscriptions: ArrayList<String>,
    title: String,
    subFilter: String,
    strategyIndex: Int,
    subscriptionIndex: Int,
    useFallback: Boolean,
    fallbackGuid: String,
    servers: ArrayList<String>,
    onBack: () -> Unit,
    onSave: (String, String, Int, String, Boolean, String) -> Unit,
    onDelete: () -> Unit
) {
    // Arguments are passed by position, so their order must match ServerGroupScreen's parameters.
    // Because title and subFilter are both String and strategyIndex and subscriptionIndex are both
    // Int, swapping either pair here would still compile.
    ServerGroupScreen(
        query,
        readOnly,
        subscriptions,
        title,
        subFilter,
        strategyIndex,
        subscriptionIndex,
        useFallback,
        fallbackGuid,
        servers,
        onBack,
        onSave,
        onDelete
    )
}
