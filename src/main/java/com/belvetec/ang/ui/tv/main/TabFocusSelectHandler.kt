/*
 * Focus listener for one group tab that compares the tab's own index with the index that was
 * selected when the listener was built.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.ui.focus.FocusState
import com.belvetec.ang.dto.GroupMapItem

// Selects the group as soon as its tab gains focus, unless it is already selected.
class TabFocusSelectHandler(
    val index: Int,
    val selectedIndex: Int,
    val onSelectGroup: (String) -> Unit,
    val group: GroupMapItem
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        // Both conditions are needed: losing focus never selects, and refocusing the current tab,
        // for example index 2 with selectedIndex 2, sends no repeat callback.
        if (focusState.isFocused && index != selectedIndex) {
            onSelectGroup(group.id)
        }
    }
}
