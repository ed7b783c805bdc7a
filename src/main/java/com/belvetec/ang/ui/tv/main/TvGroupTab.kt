/*
 * The TV main screen's group tabs and its connection status bar. A tab selects its group when it
 * is clicked or when the D-pad focus reaches it; the row scrolls so the selected tab stays in
 * view, and the selected tab carries a bar under its label.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belvetec.ang.dto.GroupMapItem
import com.belvetec.ang.ui.tv.compose.dpadFocusOutline

/**
 * Horizontal tab row with 48 dp side padding. tabRequesters is read by each tab's position, so it
 * needs at least groups.size entries, or tabRequesters[index] throws IndexOutOfBoundsException.
 */
@Composable
fun TvGroupTabBar(
    groups: List<GroupMapItem>,
    selectedIndex: Int,
    listState: LazyListState,
    tabRequesters: List<FocusRequester>,
    onSelectGroup: (String) -> Unit,
) {
    // Keyed on selectedIndex, the effect restarts whenever the selection changes and cancels a
    // scroll that is still running.
    LaunchedEffect(selectedIndex) { scrollToSelectedGroup(listState, selectedIndex) }
    LazyRow(
        state = listState,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 48.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keys tie each tab to its group id rather than its position. LazyRow rejects duplicate
        // keys, so ids must be unique. The focus handler is rebuilt on each recomposition with the
        // current selectedIndex.
        itemsIndexed(groups, key = { _, item -> item.id }) { index, item ->
            TvGroupTabItem(
                item = item,
                isSelected = index == selectedIndex,
                modifier = Modifier
                    .focusRequester(tabRequesters[index])
                    .onFocusChanged(TabFocusSelectHandler(index, selectedIndex, onSelectGroup, item)),
                onClick = SelectGroupAction(onSelectGroup, item, 0),
            )
        }
    }
}

/**
 * One tab. dpadFocusOutline draws the focus border with 10 dp corners, and a 3 dp bar along the
 * bottom marks the selected tab.
 */
@Composable
fun TvGroupTabItem(
    item: GroupMapItem,
    isSelected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Read here because MaterialTheme is composable and the draw lambda is not.
    val barColor = MaterialTheme.colorScheme.primary
    // padding comes last, so the outline, click area and bar span the whole tab while only the
    // text is inset by 16 dp and 10 dp.
    Box(
        modifier = modifier
            .dpadFocusOutline(cornerRadius = 10.dp)
            .clickable(role = Role.Tab, onClick = onClick)
            .drawWithContent {
                // The content is drawn first, so the bar lies on top of it.
                drawContent()
                if (isSelected) {
                    // For example, at density 2 the bar is 6 px. On a 40 px tall tab its top-left
                    // is at y 34, so it fills the bottom 6 px.
                    val barHeight = 3.dp.toPx()
                    // A corner radius equal to the bar height rounds both ends of the bar fully.
                    drawRoundRect(
                        color = barColor,
                        topLeft = Offset(0f, size.height - barHeight),
                        size = Size(size.width, barHeight),
                        cornerRadius = CornerRadius(barHeight, barHeight),
                    )
                }
            }
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        // One line with an ellipsis, so long remarks do not make the tab taller. A selected tab's
        // text uses the bar colour.
        Text(
            text = item.remarks,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            color = if (isSelected) barColor else MaterialTheme.colorScheme.onSurface,
        )
    }
}

/** headline says whether the service runs; detail is the test result or progress, if any. */
@Composable
fun MainTvStatusBar(headline: String, detail: String) {
    // A full-width strip in the theme's surfaceVariant colour.
    Surface(color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.fillMaxWidth()) {
        // spacedBy puts 16 dp only between children that are present.
        Row(
            modifier = Modifier.padding(horizontal = 48.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The headline is always shown.
            Text(headline, style = MaterialTheme.typography.titleSmall)
            // An empty detail adds no second Text, so no trailing 16 dp gap appears.
            if (detail.isNotEmpty()) {
                // Cut to one line with an ellipsis, so a long result does not make the bar taller.
                Text(detail, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
