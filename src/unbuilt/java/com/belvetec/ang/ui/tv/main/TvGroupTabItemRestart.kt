/*
 * Holds every argument of one TvGroupTabItem call, including its changed mask, so Compose can run
 * that call again with the composer it supplies.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.Modifier
import com.belvetec.ang.dto.GroupMapItem

// Restarts TvGroupTabItem with the arguments it was first composed with.
class TvGroupTabItemRestart(
    val item: GroupMapItem,
    val index: Int,
    val isSelected: Boolean,
    val modifier: Modifier,
    val onClick: () -> Unit,
    val changed: Int
) : (GapComposer, Int) -> Unit {

    override fun invoke(composer: GapComposer, ignored: Int) {
        // Setting bit 0 forces that flag on, so changed 4 becomes 5 before updateChangedFlags
        // adjusts it.
        TvGroupTabItem(item, index, isSelected, modifier, onClick, composer, Stack.updateChangedFlags(changed or 1))
    }
}
