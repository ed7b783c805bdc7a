/*
 * Composables for a TV profile screen. TvProfileCollection takes a group's rows and shows them as
 * a two-column grid when doubleColumnDisplay is on, or as a single-column list when it is off.
 * Each row is drawn by the caller's rowContent, which gets a reorder scope only when the group
 * allows reordering; a finished drag is reported as MainAction.MoveServer using the two row keys.
 * TvProfileRowLayout, TvProfileType, TvProfileTestResult, SubscriptionBadge and TvProfileAddress
 * are the parts of a row. LocateTargetEffect runs patchTargetList with a scroll callback that
 * calls scrollState.reveal.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState
import sh.calvin.reorderable.rememberReorderableLazyListState
import io.github.acidefluorhydrique.v2rayng.R
import com.belvetec.ang.dto.GroupMapItem
import com.belvetec.ang.dto.LocateTarget
import com.belvetec.ang.ui.mobile.compose.colorConfigType
import com.belvetec.ang.ui.mobile.compose.colorPing
import com.belvetec.ang.ui.mobile.compose.colorPingRed
import com.belvetec.ang.ui.mobile.compose.verticalScrollbar
import com.belvetec.ang.ui.mobile.main.MainAction
import com.belvetec.ang.ui.mobile.main.MainUiState
import com.belvetec.ang.ui.mobile.main.component.ServerGroupUiState
import com.belvetec.ang.ui.mobile.main.component.ServerRowUiModel

/**
 * Three separate row actions, kept in the order Share, Edit, Delete.
 */
val singleColumnProfileActions = listOf(
    ProfileRowAction.Share,
    ProfileRowAction.Edit,
    ProfileRowAction.Delete,
)

/**
 * A single More action, unlike the three separate entries above.
 */
val gridProfileActions = listOf(ProfileRowAction.More)

@Composable
fun TvProfileType(value: String) {
    Text(
        text = value,
        color = colorConfigType,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
fun TvProfileTestResult(result: Long) {
    // A result of 0 shows empty text. Any other value is formatted through
    // server_test_delay_value, and negative values are drawn in colorPingRed. So 120 appears in
    // colorPing, and -1 is still formatted but shown in red.
    Text(
        text = if (result == 0L) "" else stringResource(R.string.server_test_delay_value, result),
        color = if (result < 0L) colorPingRed else colorPing,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Lays out one profile row. The title takes up to two lines and is followed by the actions slot,
 * with expandedPanels underneath. The row carries a selected-state description for accessibility,
 * and when doubleColumnDisplay is true the selected row gets a leading bar.
 */
@Composable
fun TvProfileRowLayout(
    item: ServerRowUiModel,
    isSelected: Boolean,
    dragHandle: Modifier,
    rowModifier: Modifier,
    doubleColumnDisplay: Boolean,
    actions: @Composable RowScope.() -> Unit,
    expandedPanels: @Composable () -> Unit,
) {
    // The layout direction is read during composition so the draw lambda can mirror the bar.
    val layoutDirection = LocalLayoutDirection.current
    val selectedDescription = if (isSelected) stringResource(R.string.acc_selected_server) else null
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                // The state description is set only for the selected row; other rows leave it
                // unset rather than empty.
                if (selectedDescription != null) {
                    stateDescription = selectedDescription
                }
            }
            .then(rowModifier)
            .drawBehind {
                // Indicator bar on the leading edge, mirrored for right-to-left layouts
                if (doubleColumnDisplay && isSelected) {
                    val indicatorWidth = 4.dp.toPx()
                    // This mirrors the bar for right-to-left layouts. For example, with a 300px
                    // row and a 4dp bar at density 2 (8px), the bar starts at 0 in LTR and at 292
                    // in RTL.
                    val left = if (layoutDirection == LayoutDirection.Ltr) 0f else size.width - indicatorWidth
                    drawRect(
                        color = colorPing,
                        topLeft = Offset(left, 0f),
                        size = Size(indicatorWidth, size.height),
                    )
                }
            }
            .then(dragHandle),
        verticalAlignment = Alignment.Top,
    ) {
        // This 10dp gap is wider than the 4dp bar, so the row content never covers the indicator.
        Spacer(Modifier.width(10.dp))
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the title take the space left over, so the actions keep their
                // natural width at the end of the line.
                Text(
                    text = item.remarks,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge.copy(lineBreak = LineBreak.Paragraph),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                actions()
            }
            expandedPanels()
        }
    }
}

@Composable
fun TvProfileCollection(
    group: GroupMapItem,
    groupState: ServerGroupUiState,
    uiState: MainUiState,
    scrollState: TvProfileScrollState,
    contentPadding: PaddingValues,
    onMainAction: (MainAction) -> Unit,
    rowKey: (ServerRowUiModel) -> Any,
    rowContent: @Composable (
        index: Int,
        item: ServerRowUiModel,
        reorderableScope: ReorderableCollectionItemScope?,
        isDragging: Boolean,
    ) -> Unit,
) {
    val listState = scrollState.list
    val gridState = scrollState.grid
    val serverList = groupState.rows
    // When reordering is not allowed, no reorder state is created, and rowContent gets a null
    // scope and isDragging false.
    val canReorderList = groupState.canReorder(group.id, uiState.searchQuery)
    // This flag chooses between grid and list, and it also tells reveal which scroll state to use.
    val doubleColumnDisplay = uiState.doubleColumnDisplay
    // A locate target only counts if its groupId matches this group; otherwise it becomes null and
    // LocateTargetEffect composes nothing.
    val relevantLocate = uiState.locateTarget.takeIf { it?.groupId == group.id }
    // The lambda is remembered per scrollState and layout flag, so it keeps the same identity
    // across recompositions and is rebuilt with the new flag when the layout switches.
    val scrollToIndex = remember<suspend (Int) -> Unit>(scrollState, doubleColumnDisplay) {
        { index ->
            scrollState.reveal(index, doubleColumnDisplay)
        }
    }
    // This is called before the branch, so the grid and the list share the same locate handling.
    LocateTargetEffect(relevantLocate, serverList, doubleColumnDisplay, onMainAction, scrollToIndex)
    if (doubleColumnDisplay) {
        val gridReorderState = if (canReorderList) {
            // Moves are reported as row ids, not indices, so the caller reorders the data and the
            // grid recomposes from the new rows. If a key is not a String, the move is silently
            // dropped.
            rememberReorderableLazyGridState(gridState) { from, to ->
                val fromId = from.key as? String ?: return@rememberReorderableLazyGridState
                val toId = to.key as? String ?: return@rememberReorderableLazyGridState
                onMainAction(MainAction.MoveServer(group.id, fromId, toId))
            }
        } else {
            null
        }
        // With two fixed columns, index 5 falls in row 2 (zero-based), second column.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .verticalScrollbar(gridState),
            state = gridState,
            contentPadding = contentPadding,
        ) {
            // The lazy key and the ReorderableItem key both come from rowKey, so they always
            // match. Keys must be unique within the group, because lazy layouts reject duplicate
            // keys.
            itemsIndexed(serverList, key = { _, item -> rowKey(item) }) { index, item ->
                if (gridReorderState != null) {
                    ReorderableItem(
                        state = gridReorderState,
                        key = rowKey(item),
                    ) { isDragging ->
                        rowContent(index, item, this, isDragging)
                    }
                } else {
                    rowContent(index, item, null, false)
                }
            }
        }
    } else {
        val listReorderState = if (canReorderList) {
            // This mirrors the grid's reorder callback: keys that are not Strings are ignored, and
            // moves go out as MoveServer with ids.
            rememberReorderableLazyListState(listState) { from, to ->
                val fromId = from.key as? String ?: return@rememberReorderableLazyListState
                val toId = to.key as? String ?: return@rememberReorderableLazyListState
                onMainAction(MainAction.MoveServer(group.id, fromId, toId))
            }
        } else {
            null
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .verticalScrollbar(listState),
            state = listState,
            contentPadding = contentPadding,
        ) {
            itemsIndexed(serverList, key = { _, item -> rowKey(item) }) { index, item ->
                if (listReorderState != null) {
                    ReorderableItem(
                        state = listReorderState,
                        key = rowKey(item),
                    ) { isDragging ->
                        rowContent(index, item, this, isDragging)
                    }
                } else {
                    rowContent(index, item, null, false)
                }
            }
        }
    }
}

@Composable
fun SubscriptionBadge(subscriptionBadge: String) {
    // A blank badge composes nothing at all, not even the circle.
    if (subscriptionBadge.isBlank()) {
        return
    }

    val primary = MaterialTheme.colorScheme.primary
    // A 24dp circle filled with the primary colour at 20% opacity, with the text centred in
    // primary.
    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape)
            .background(primary.copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = subscriptionBadge.uppercase(),
            color = primary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
fun RowScope.TvProfileAddress(item: ServerRowUiModel) {
    SubscriptionBadge(subscriptionBadge = item.subscriptionBadge)
    // The gap appears only next to a visible badge, so the statistics text starts flush when there
    // is no badge.
    if (item.subscriptionBadge.isNotBlank()) {
        Spacer(Modifier.width(8.dp))
    }
    // weight(1f) needs the RowScope receiver and gives the statistics text the rest of the row
    // width, where it is cut to one ellipsized line.
    Text(
        text = item.statistics,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.weight(1f),
    )
}

@Composable
fun LocateTargetEffect(
    target: LocateTarget?,
    serverList: List<ServerRowUiModel>,
    doubleColumnDisplay: Boolean,
    onMainAction: (MainAction) -> Unit,
    scrollToIndex: suspend (Int) -> Unit,
) {
    target?.let { locateTarget ->
        LaunchedEffect(locateTarget, serverList, doubleColumnDisplay) {
            // This runs inside the effect's coroutine, so the suspend scrollToIndex can be called
            // from here.
            patchTargetList(
                serverList = serverList,
                onMainAction = onMainAction,
                scrollToIndex = scrollToIndex,
                locateTarget = locateTarget,
            )
        }
    }
}
