/*
 * The server list of the selected group tab (one or two columns) and its rows: remarks, type,
 * address, subscription and the last test delay, a mark on the selected server, and a menu of the
 * row's actions (share, edit, delete).
 */
package com.belvetec.ang.ui.mobile.main.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvetec.ang.ui.mobile.compose.verticalScrollbar
import io.github.acidefluorhydrique.v2rayng.R

/** What a row can do: select its server, or run one of its menu entries. */
class ServerRowActions(
    val onSelect: (ServerRowUiModel) -> Unit,
    val onMenuAction: (ServerRowUiModel, ServerMenuAction) -> Unit,
)

/**
 * The caller owns the grid state and the actions, so scrolling can be driven from outside and
 * every row reports to one handler.
 */
@Composable
fun MainServerPage(
    rows: List<ServerRowUiModel>,
    selectedGuid: String?,
    doubleColumn: Boolean,
    state: LazyGridState,
    actions: ServerRowActions,
    contentPadding: PaddingValues,
) {
    /**
     * Two fixed columns when doubleColumn is set, otherwise one; the scrollbar reads the same
     * state as the grid, so it tracks the grid's scroll position.
     */
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (doubleColumn) 2 else 1),
        modifier = Modifier.verticalScrollbar(state),
        state = state,
        contentPadding = contentPadding,
    ) {
        // Rows are keyed by guid, so guids must be unique within the list, since the grid rejects
        // duplicate keys; keys also keep scroll position and a row's open menu with its server
        // when rows are reordered.
        items(rows, key = { it.guid }) { row ->
            ServerListItem(row, row.guid == selectedGuid, actions)
        }
    }
}

/**
 * isSelected is worked out by the caller from selectedGuid, so a row knows nothing of the
 * selection beyond this flag.
 */
@Composable
fun ServerListItem(model: ServerRowUiModel, isSelected: Boolean, actions: ServerRowActions) {
    // A tap anywhere on the card selects the server; the menu button handles its own taps, so
    // opening the menu does not select.
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp).clickable { actions.onSelect(model) },
    ) {
        // IntrinsicSize.Min sizes the row to its content, which lets the selection bar below fill
        // exactly that height.
        Row(Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) {
            // The 4dp bar is transparent when not selected, so it still takes its width and the
            // text does not shift when the selection moves.
            Box(
                Modifier.width(4.dp).fillMaxHeight()
                    .background(if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent),
            )
            // The text column takes all width left after the delay label and the menu button.
            Column(Modifier.weight(1f).padding(start = 12.dp, top = 8.dp, bottom = 8.dp)) {
                // Remarks and statistics are cut to one line each, so long values never change a
                // row's height.
                Text(model.remarks, style = MaterialTheme.typography.titleMedium, maxLines = 1)
                Text(model.statistics, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                Row {
                    Text(model.configType, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.secondary)
                    // The badge and its separator are added only when there is a subscription
                    // badge, so no lone dot appears.
                    if (model.subscriptionBadge.isNotEmpty()) {
                        Text(" · ${model.subscriptionBadge}", style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
            // Placed before the menu button, so a delay label stays next to the server it belongs
            // to.
            TestResult(model.testDelayMillis)
            ServerRowMenu(model, actions)
        }
    }
}

@Composable
private fun TestResult(delayMillis: Long) {
    // A delay of 0 shows nothing; a positive delay such as 120 is formatted through
    // server_test_delay_value, and any negative delay shows the failure text in the error colour.
    when {
        delayMillis > 0 -> Text(
            stringResource(R.string.server_test_delay_value, delayMillis),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.primary,
        )
        delayMillis < 0 -> Text(
            stringResource(R.string.toast_failure),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.error,
        )
    }
}

@Composable
private fun ServerRowMenu(model: ServerRowUiModel, actions: ServerRowActions) {
    // Each row keeps its own open state; because rows are keyed by guid, an open menu stays with
    // its server when the list changes.
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton({ expanded = true }) {
            Icon(painterResource(R.drawable.ic_more_vert_24dp), stringResource(R.string.acc_more))
        }
        DropdownMenu(expanded, { expanded = false }) {
            // Every ServerMenuAction is listed; the menu closes before the row and the chosen
            // action go to onMenuAction.
            ServerMenuAction.entries.forEach { action ->
                DropdownMenuItem(text = { Text(stringResource(action.labelRes)) }, onClick = {
                    expanded = false
                    actions.onMenuAction(model, action)
                })
            }
        }
    }
}
