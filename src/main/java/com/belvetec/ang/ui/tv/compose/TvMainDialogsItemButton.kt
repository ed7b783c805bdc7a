/*
 * Renders one row of a lazy list of dialog choices as a full-width TvDialogButton whose click
 * passes that row's item to onSelect.
 */
package com.belvetec.ang.ui.tv.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

private class TvMainDialogsItemButton(
    private val items: ArrayList<Any?>,
    private val label: @Composable Any?.() -> String,
    private val onSelect: (Any?) -> Unit,
    private val focusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        val label = this.label(item)
        // Keyed on the callback and the item, remember keeps the same click handler across
        // recompositions until either of them changes.
        val onClick = remember(onSelect, item) { { onSelect(item) } }
        TvDialogButton(
            label = label,
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            focusRequester = if (index == 0) focusRequester else null,
        )
    }
}
