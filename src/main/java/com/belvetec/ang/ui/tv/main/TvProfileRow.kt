/*
 * One profile of the TV main screen: clicking the row makes it the current server, and its
 * buttons (Share, Edit, Delete in a list; More in the two-column grid) report the action together
 * with the neighbouring row that should take the focus if the row goes away. Left/right walk from
 * the row through its buttons. When the group may be reordered, holding the centre key picks the
 * row up for the arrows to move (one column in a list, two in the grid). When the focus target
 * names this row, the row takes the focus.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvetec.ang.ui.mobile.main.component.ServerRowUiModel
import com.belvetec.ang.ui.tv.compose.DpadReorderDirection
import com.belvetec.ang.ui.tv.compose.DpadReorderState
import com.belvetec.ang.ui.tv.compose.TvIconButton
import com.belvetec.ang.ui.tv.compose.dpadFocusOutline
import com.belvetec.ang.ui.tv.compose.dpadOrderedFocusNavigation
import com.belvetec.ang.ui.tv.compose.dpadReorderable
import com.belvetec.ang.ui.tv.compose.requestFocusWhenReady
import sh.calvin.reorderable.ReorderableCollectionItemScope

@Composable
fun TvProfileRow(
    item: ServerRowUiModel,
    index: Int,
    guids: List<String>,
    isSelected: Boolean,
    doubleColumnDisplay: Boolean,
    reorderableScope: ReorderableCollectionItemScope?,
    reorderState: DpadReorderState,
    onMove: (fromIndex: Int, toIndex: Int) -> Unit,
    focusTarget: TvMainFocusTarget?,
    onFocusRestored: () -> Unit,
    onSelect: () -> Unit,
    onRowAction: (action: ProfileRowAction, item: ServerRowUiModel, nextFocusGuid: String?) -> Unit,
) {
    val actions = if (doubleColumnDisplay) gridProfileActions else singleColumnProfileActions
    val focus = remember(actions) { ProfileRowFocus(actions) }
    @Suppress("UNCHECKED_CAST")
    val order = focus.order as List<FocusRequester>

    if (focusTarget is TvMainFocusTarget.Profile && focusTarget.guid == item.guid) {
        LaunchedEffect(focusTarget) {
            val button = focusTarget.action?.let { focus.buttons[it] as FocusRequester? }
            requestFocusWhenReady(button ?: focus.row)
            onFocusRestored()
        }
    }

    val dragHandle = if (reorderableScope != null) {
        with(reorderableScope) { Modifier.longPressDraggableHandle() }
    } else {
        Modifier
    }
    val columns = if (doubleColumnDisplay) 2 else 1
    val clickModifier = if (reorderableScope != null) {
        Modifier.dpadReorderable(
            state = reorderState,
            key = item.guid,
            index = index,
            itemCount = guids.size,
            targetIndex = { from, direction ->
                when (direction) {
                    DpadReorderDirection.Up -> from - columns
                    DpadReorderDirection.Down -> from + columns
                    DpadReorderDirection.Left -> if (columns > 1) from - 1 else from
                    DpadReorderDirection.Right -> if (columns > 1) from + 1 else from
                }
            },
            onMove = onMove,
            onClick = onSelect,
        )
    } else {
        Modifier.clickable(onClick = onSelect)
    }
    val highlight = when {
        reorderState.isMoving(item.guid) -> MaterialTheme.colorScheme.primary.copy(alpha = 0.35f)
        isSelected -> MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)
        else -> null
    }
    TvProfileRowLayout(
        item = item,
        isSelected = isSelected,
        dragHandle = dragHandle,
        rowModifier = Modifier
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .dpadOrderedFocusNavigation(focus.row, order)
            .dpadFocusOutline(focus.row, 10.dp)
            .then(if (highlight != null) Modifier.background(highlight) else Modifier)
            .then(clickModifier),
        doubleColumnDisplay = doubleColumnDisplay,
        actions = {
            for (action in actions) {
                val requester = focus.buttons[action] as FocusRequester
                TvIconButton(
                    painterResource(action.icon),
                    stringResource(action.description),
                    {
                        // Delete and More may remove the row, so they name the next row (or the
                        // previous one at the end) to take the focus.
                        var next: String? = null
                        if (action == ProfileRowAction.Delete || action == ProfileRowAction.More) {
                            val index = guids.indexOf(item.guid)
                            if (index >= 0) next = guids.getOrNull(index + 1) ?: guids.getOrNull(index - 1)
                        }
                        onRowAction(action, item, next)
                    },
                    Modifier.dpadOrderedFocusNavigation(requester, order),
                    requester,
                )
            }
        },
        expandedPanels = {
            Column {
                TvProfileType(item.configType)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TvProfileAddress(item)
                    TvProfileTestResult(item.testDelayMillis)
                }
            }
        },
    )
}
