/*
 * Forwards every argument unchanged to ServerGroupScreen.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.Composable

@Composable
private fun ServerGroupScreenCall(
    name: String,
    enabled: Boolean,
    groups: ArrayList<String>,
    first: String,
    second: String,
    third: Int,
    fourth: Int,
    flag: Boolean,
    extra: String,
    extraList: ArrayList<String>,
    onBack: () -> Unit,
    onSave: (String, String, Int, String, Boolean, String) -> Unit,
    onDelete: () -> Unit
) {
    // Arguments are passed by position, so their order must match ServerGroupScreen's parameters.
    // Because first and second are both String and third and fourth are both Int, swapping either
    // pair here would still compile.
    ServerGroupScreen(
        name,
        enabled,
        groups,
        first,
        second,
        third,
        fourth,
        flag,
        extra,
        extraList,
        onBack,
        onSave,
        onDelete
    )
}
