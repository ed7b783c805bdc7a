/*
 * Provides Compose editing screens for three kinds of server entry: an ordered proxy chain of
 * member servers, a policy group with strategy, subscription, filter and fallback, and a raw
 * custom config with a line-numbered editor. Each screen seeds local saveable state from its
 * parameters once and keeps all edits in that state. The only check before calling onSave is that
 * the remarks are not blank. Deleting always goes through DeleteConfirmDialog before onDelete is
 * called. The two helper functions map a ProfileItem into a ServerUiState and remove one row from
 * the proxy chain's pair of parallel lists.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.enums.BalancerStrategyType
import com.belvetec.ang.enums.NetworkType
import com.belvetec.ang.ui.mobile.compose.DeleteConfirmDialog
import com.belvetec.ang.ui.mobile.compose.MobileServerCard
import com.belvetec.ang.ui.mobile.compose.MobileTopAppBar
import com.belvetec.ang.ui.mobile.compose.ServerSelectListDialog
import io.github.acidefluorhydrique.v2rayng.R
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import java.util.UUID

/**
 * Edits a chain as two parallel lists, m_members holding values and m_memberKeys holding row keys.
 * Every add, move, delete and replace must touch both at the same index, or rows would show
 * another row's value. Only the delete button depends on edit rights; save is always offered.
 */
@Composable
fun ProxyChainScreen(
    query: String,
    readOnly: Boolean,
    chainName: String,
    members: List<String>,
    candidates: List<String>,
    onBack: () -> Unit,
    onSave: (
        remarks: String,
        members: List<String>
    ) -> Unit,
    onDelete: () -> Unit
) {
    // Seeded from chainName on first composition only; later changes to chainName are ignored
    // because the saved value wins.
    var m_remarks by rememberSaveable { mutableStateOf(chainName) }
    // Set when save is pressed with blank remarks and cleared by any edit of the field.
    var m_remarksError by rememberSaveable { mutableStateOf(false) }
    // This working list is what onSave receives. Rows added by the button hold "" until a server
    // is picked, and such blanks are passed on unfiltered.
    var m_members by rememberSaveable { mutableStateOf(members) }
    // One stable key per row, kept in step with m_members so rows can be reordered
    var m_memberKeys by rememberSaveable { mutableStateOf(members.map { UUID.randomUUID().toString() }) }
    // Controls the dialog for deleting the whole chain, not a single member.
    var m_showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    // Holds the row key, not the member value, of the row awaiting delete confirmation; a non-null
    // value shows the dialog.
    var m_pendingDeleteMember by rememberSaveable { mutableStateOf<String?>(null) }
    // Row key whose server is being picked; a non-null value opens the picker for that row.
    var m_selectMemberKey by rememberSaveable { mutableStateOf<String?>(null) }
    // An empty query (nothing stored yet) or readOnly hides the delete action.
    val m_canEdit = query.isNotEmpty() && !readOnly
    // Shared with the reorder state so drag positions map onto the LazyColumn items.
    val m_listState = rememberLazyListState()
    // from.key and to.key are row keys. The remarks item at the top has a key that is not in
    // m_memberKeys, so dragging over it yields -1 and is ignored by the guard below.
    val m_reorderState = rememberReorderableLazyListState(m_listState) { from, to ->
        val fromIndex = m_memberKeys.indexOfFirst { it == from.key }
        val toIndex = m_memberKeys.indexOfFirst { it == to.key }
        if (fromIndex >= 0 && toIndex >= 0) {
            // removeAt runs before add as its argument, so toIndex applies to the shortened list.
            // Example: keys [a,b,c] with c dragged onto b gives fromIndex 2 and toIndex 1, and the
            // result is [a,c,b]. The same move is applied to m_members just after.
            m_memberKeys = m_memberKeys.toMutableList().apply { add(toIndex, removeAt(fromIndex)) }
            m_members = m_members.toMutableList().apply { add(toIndex, removeAt(fromIndex)) }
        }
    }

    // The floating button appends an empty member together with a fresh UUID key, keeping both
    // lists the same length.
    Scaffold(
        topBar = {
            MobileTopAppBar(
                titleText = m_remarks,
                onBack = onBack,
                actions = {
                    if (m_canEdit) {
                        IconButton(
                            onClick = {
                                m_showDeleteDialog = true
                            }
                        ) {
                            Icon(
                                Icons.Default.Delete,
                                contentDescription = stringResource(R.string.menu_item_delete_server),
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                    IconButton(
                        onClick = {
                            if (m_remarks.isBlank()) {
                                // isBlank also rejects whitespace-only remarks; nothing is saved
                                // and the field shows the error state.
                                m_remarksError = true
                            } else {
                                // Passes the current working list, including any order changes and
                                // blank rows.
                                onSave(m_remarks, m_members)
                            }
                        }
                    ) {
                        Icon(Icons.Default.Save, contentDescription = stringResource(R.string.toast_success))
                    }
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    m_members = m_members + ""
                    m_memberKeys = m_memberKeys + UUID.randomUUID().toString()
                }
            ) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        content = { paddingValues ->
            LazyColumn(
                state = m_listState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(8.dp)
            ) {
                // The remarks field is the first lazy item, so member rows start at list position
                // 1.
                item {
                    OutlinedTextField(
                        value = m_remarks,
                        onValueChange = {
                            m_remarks = it
                            m_remarksError = false
                        },
                        isError = m_remarksError,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // Rows are keyed by their stable key, while index reads the value. getOrNull with
                // orEmpty shows "" instead of throwing if the two lists ever differ in length. The
                // secondary text is the 1-based position, so it changes after a drag.
                itemsIndexed(m_memberKeys, key = { _, key -> key }) { index, key ->
                    ReorderableItem(m_reorderState, key = key) {
                        // A long press anywhere on the card starts the drag, not just on a
                        // separate handle.
                        Box(modifier = Modifier.longPressDraggableHandle()) {
                            // A tap opens the picker for this row. Delete only records the key, so
                            // nothing is removed until the dialog is confirmed.
                            MobileServerCard(
                                primaryText = m_members.getOrNull(index).orEmpty(),
                                secondaryText = "${index + 1}",
                                onClick = { m_selectMemberKey = key },
                                onDelete = {
                                    m_pendingDeleteMember = key
                                }
                            )
                        }
                    }
                }
            }
        }
    )

    if (m_showDeleteDialog) {
        // The dialog is closed before onDelete runs.
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_profile),
            {
                m_showDeleteDialog = false
                onDelete()
            },
            { m_showDeleteDialog = false },
            chainName
        )
    }

    // The dialog text shows the member value found through the key's current index, which stays
    // correct after reordering.
    m_pendingDeleteMember?.let { member ->
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_proxy_chain_member),
            {
                // Removes the row at the key's index from both lists. If the key is no longer
                // present, both lists come back unchanged.
                val (m_remainingMembers, m_remainingKeys) = m_members.withoutProxyChainMember(m_memberKeys, member)
                m_members = m_remainingMembers
                m_memberKeys = m_remainingKeys
                // Clearing the key closes the dialog on both confirm and cancel.
                m_pendingDeleteMember = null
            },
            { m_pendingDeleteMember = null },
            m_members.getOrNull(m_memberKeys.indexOf(member)).orEmpty()
        )
    }

    // The index is looked up again on each composition because the row may have moved since the
    // picker opened. If the key is gone, no dialog is drawn.
    m_selectMemberKey?.let { key ->
        val index = m_memberKeys.indexOf(key)
        if (index != -1) {
            // The chosen guid replaces the value at that row, and the row keeps its key, so its
            // position and identity are preserved.
            ServerSelectListDialog(
                candidates,
                { guid ->
                    m_members = m_members.toMutableList().also { it[index] = guid }
                    m_selectMemberKey = null
                },
                { m_selectMemberKey = null },
                stringResource(R.string.server_proxy_chain_pick_members),
                m_members.getOrNull(index),
                false
            )
        }
    }
}

/**
 * Edits a policy group. strategyIndex points into the policy_group_type string array and
 * subscriptionIndex points into subscriptions. On save, the strategy is reported as its index in
 * string form and the subscription as its index in the list.
 */
@Composable
fun ServerGroupScreen(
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
    onSave: (
        remarks: String,
        policyGroupType: String,
        subscriptionIndex: Int,
        filter: String,
        useFallback: Boolean,
        fallbackGuid: String
    ) -> Unit,
    onDelete: () -> Unit
) {
    // The order of this resource array defines the index that is stored and passed to
    // BalancerStrategyType.from.
    val m_strategies = stringArrayResource(R.array.policy_group_type).toList()
    var m_remarks by rememberSaveable { mutableStateOf(title) }
    var m_remarksError by rememberSaveable { mutableStateOf(false) }
    var m_subFilter by rememberSaveable { mutableStateOf(subFilter) }
    // strategyIndex must be a valid index into the array; this line has no fallback.
    var m_strategy by rememberSaveable { mutableStateOf(m_strategies[strategyIndex]) }
    // An out-of-range subscriptionIndex starts the field as "".
    var m_subscription by rememberSaveable { mutableStateOf(subscriptions.getOrElse(subscriptionIndex) { "" }) }
    var m_useFallback by rememberSaveable { mutableStateOf(useFallback) }
    var m_fallbackGuid by rememberSaveable { mutableStateOf(fallbackGuid) }
    var m_showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    var m_showFallbackDialog by rememberSaveable { mutableStateOf(false) }
    val m_canEdit = query.isNotEmpty() && !readOnly

    // Unknown selections fall back to the first strategy type
    val m_strategyTypeIndex = m_strategies.indexOf(m_strategy)
    // Recomputed on every composition, so picking another strategy immediately shows or hides the
    // fallback controls. Example: the second label gives index 1, which is looked up as "1".
    val m_supportsObservatory =
        BalancerStrategyType.from(m_strategyTypeIndex.coerceAtLeast(0).toString()).supportsObservatory
    Scaffold(
        topBar = {
            MobileTopAppBar(
                titleText = m_remarks,
                onBack = onBack,
                actions = {

                    if (m_canEdit) {
                        IconButton(
                            onClick = {
                                m_showDeleteDialog = true
                            }
                        ) {
                            Icon(
                                Icons.Default.Delete,
                                contentDescription = stringResource(R.string.menu_item_delete_server),
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                    IconButton(
                        onClick = {
                            if (m_remarks.isBlank()) {
                                // Whitespace-only remarks count as blank.
                                m_remarksError = true
                            } else {
                                // The strategy index is converted as above. The subscription index
                                // comes from indexOf, so it is -1 when the shown subscription is
                                // not in the list, for example "" from an out-of-range start.
                                // Example: with ["a","b"] and "b" selected, 1 is sent. The
                                // fallback values are sent even when the strategy hides them.
                                onSave(
                                    m_remarks,
                                    m_strategies.indexOf(m_strategy).coerceAtLeast(0).toString(),
                                    subscriptions.indexOf(m_subscription),
                                    m_subFilter,
                                    m_useFallback,
                                    m_fallbackGuid
                                )
                            }
                        }
                    ) {
                        Icon(Icons.Default.Save, contentDescription = stringResource(R.string.toast_success))
                    }
                }
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(8.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Same blank-remarks rule as the other screens, with the error cleared on each
                // edit.
                OutlinedTextField(
                    value = m_remarks,
                    onValueChange = {
                        m_remarks = it
                        m_remarksError = false
                    },
                    isError = m_remarksError,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                // Uses plain remember, so an open menu closes when the screen is recreated, while
                // the chosen strategy survives.
                var m_strategyExpanded by remember { mutableStateOf(false) }
                Box {
                    // The field is read-only; only the trailing icon opens the menu.
                    OutlinedTextField(
                        value = m_strategy,
                        onValueChange = {},
                        readOnly = true,
                        trailingIcon = {
                            IconButton(onClick = { m_strategyExpanded = true }) {
                                Icon(Icons.Default.ArrowDropDown, contentDescription = null)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    DropdownMenu(
                        expanded = m_strategyExpanded,
                        onDismissRequest = { m_strategyExpanded = false }
                    ) {
                        // Each label is offered in array order, and the label itself is stored.
                        m_strategies.forEach { strategy ->
                            DropdownMenuItem(
                                text = { Text(strategy) },
                                onClick = {
                                    m_strategy = strategy
                                    m_strategyExpanded = false
                                }
                            )
                        }
                    }
                }

                // Same pattern as the strategy menu, but over the subscription names.
                var m_subscriptionExpanded by remember { mutableStateOf(false) }
                Box {
                    OutlinedTextField(
                        value = m_subscription,
                        onValueChange = {},
                        readOnly = true,
                        trailingIcon = {
                            IconButton(onClick = { m_subscriptionExpanded = true }) {
                                Icon(Icons.Default.ArrowDropDown, contentDescription = null)
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    DropdownMenu(
                        expanded = m_subscriptionExpanded,
                        onDismissRequest = { m_subscriptionExpanded = false }
                    ) {
                        subscriptions.forEach { subscription ->
                            DropdownMenuItem(
                                text = { Text(subscription) },
                                onClick = {
                                    m_subscription = subscription
                                    m_subscriptionExpanded = false
                                }
                            )
                        }
                    }
                }

                // The filter is free text with no validation.
                OutlinedTextField(
                    value = m_subFilter,
                    onValueChange = { m_subFilter = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                // Only strategies whose type supports the observatory offer a fallback. Values
                // already entered stay in state while the controls are hidden.
                if (m_supportsObservatory) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Switch(
                            checked = m_useFallback,
                            onCheckedChange = { m_useFallback = it }
                        )
                        Text(stringResource(R.string.title_policy_group_fallback))
                    }
                    // The stored fallback guid is shown as tappable text that opens the server
                    // picker.
                    if (m_useFallback) {
                        Text(
                            text = m_fallbackGuid,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { m_showFallbackDialog = true }
                                .padding(8.dp)
                        )
                    }
                }
            }
        }
    )

    // Confirm calls onDelete directly and does not reset m_showDeleteDialog. The dialog names the
    // original title, not the edited remarks.
    if (m_showDeleteDialog) {
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_policy_group),
            onDelete,
            { m_showDeleteDialog = false },
            title
        )
    }

    // Rechecks support and the switch, so an open picker disappears if the strategy changes or the
    // fallback is turned off.
    if (m_showFallbackDialog && m_supportsObservatory && m_useFallback) {
        ServerSelectListDialog(
            servers,
            { guid ->
                m_fallbackGuid = guid
                // The picker closes after a server is picked or dismissed.
                m_showFallbackDialog = false
            },
            { m_showFallbackDialog = false },
            stringResource(R.string.title_policy_group_fallback),
            m_fallbackGuid,
            false
        )
    }
}

/**
 * Edits remarks plus raw config text in a code-style editor. The editor restores focus after
 * recreation, draws line numbers beside the text, and scrolls to keep the cursor in view. The
 * gutter and the auto-scroll both read the last TextLayoutResult reported by the editor.
 */
@Composable
fun ServerCustomConfigScreen(
    query: String,
    readOnly: Boolean,
    title: String,
    content: String,
    onBack: () -> Unit,
    onSave: (
        remarks: String,
        content: String
    ) -> Unit,
    onDelete: () -> Unit
) {
    // Seeded from title once; the delete dialog still shows the original title.
    var m_remarks by rememberSaveable { mutableStateOf(title) }
    var m_remarksError by rememberSaveable { mutableStateOf(false) }
    // Starts with the cursor at the end of content; the first-run effect below moves it to the
    // start.
    val m_customConfigText = rememberTextFieldState(content, TextRange(content.length))
    var m_showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    val m_canEdit = query.isNotEmpty() && !readOnly
    // true: remarks field had focus, false: editor had focus, null: neither
    var m_remarksFocused by rememberSaveable { mutableStateOf<Boolean?>(null) }
    val m_remarksFocusRequester = remember { FocusRequester() }
    val m_editorFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, so it runs on first composition and again after recreation. It then refocuses
    // whichever field had focus last, unless the delete dialog is open.
    LaunchedEffect(Unit) {
        if (!m_showDeleteDialog) {
            when (m_remarksFocused) {
                true -> m_remarksFocusRequester.requestFocus()
                false -> m_editorFocusRequester.requestFocus()
                null -> Unit
            }
        }
    }

    // The vertical state scrolls the gutter and editor together, while the horizontal state
    // scrolls the editor alone.
    val m_verticalScroll = rememberScrollState()
    val m_horizontalScroll = rememberScrollState()
    val density = LocalDensity.current
    // Not saved and null until the editor's first layout, so the gutter and auto-scroll do nothing
    // before then.
    var m_textLayout by remember { mutableStateOf<TextLayoutResult?>(null) }
    // Saved so the cursor reset happens once, not again after rotation.
    var m_cursorPlaced by rememberSaveable { mutableStateOf(false) }

    // Start with the cursor at the beginning of the text the first time only
    LaunchedEffect(Unit) {
        if (!m_cursorPlaced) {
            m_customConfigText.edit { selection = TextRange.Zero }
            m_cursorPlaced = true
        }
    }

    val m_textMeasurer = rememberTextMeasurer()
    // Recounted only when the text changes: newlines plus one. Example: "a\nb" gives 2, and empty
    // text gives 1.
    val m_lineCount = remember(m_customConfigText.text.toString()) {
        m_customConfigText.text.toString().count { it == '\n' } + 1
    }
    // The gutter and editor share this style so each number lines up with its text line.
    val m_textStyle = TextStyle(
        fontSize = EditorConstants.FONT_SIZE,
        lineHeight = EditorConstants.LINE_HEIGHT
    )
    // Gutter wide enough for the largest line number
    val m_lineNumberWidth = remember(m_lineCount, density) {
        // Measures the digits of the highest line number. Example: 120 lines measures "120", then
        // adds padding on both sides. The width is recomputed only when the count or density
        // changes.
        val m_numberWidth = with(density) {
            m_textMeasurer.measure(m_lineCount.toString(), m_textStyle).size.width.toDp()
        }
        EditorConstants.LINE_NUMBER_HORIZONTAL_PADDING * 2 + m_numberWidth
    }

    // Keep the cursor visible while typing or moving it
    LaunchedEffect(m_customConfigText, m_verticalScroll, m_horizontalScroll) {
        // snapshotFlow emits each time the selection changes. The cursor offset is clamped to the
        // laid-out text because the stored layout can lag behind the text.
        snapshotFlow { m_customConfigText.selection }.collect { selection ->
            val layout = m_textLayout ?: return@collect
            val cursor = layout.getCursorRect(selection.end.coerceIn(0, layout.layoutInput.text.length))
            // A margin of one line height keeps the cursor from sitting flush against the far
            // edge.
            val margin = with(density) { EditorConstants.LINE_HEIGHT.toPx() }
            // Scrolls up to the cursor top if it is above the view, or down so cursor bottom plus
            // margin meets the view bottom. Example: value 0, viewport 1000, bottom 990 and margin
            // 40 gives 1030 > 1000, so scrollTo(30).
            if (cursor.top < m_verticalScroll.value) {
                m_verticalScroll.scrollTo(cursor.top.toInt())
            } else if (cursor.bottom + margin > m_verticalScroll.value + m_verticalScroll.viewportSize) {
                m_verticalScroll.scrollTo((cursor.bottom + margin - m_verticalScroll.viewportSize).toInt())
            }
            // Same rule horizontally, using the cursor's left and right edges and the same margin.
            if (cursor.left < m_horizontalScroll.value) {
                m_horizontalScroll.scrollTo(cursor.left.toInt())
            } else if (cursor.right + margin > m_horizontalScroll.value + m_horizontalScroll.viewportSize) {
                m_horizontalScroll.scrollTo((cursor.right + margin - m_horizontalScroll.viewportSize).toInt())
            }
        }
    }

    Scaffold(
        topBar = {
            MobileTopAppBar(
                titleText = m_remarks,
                onBack = onBack,
                actions = {
                    if (m_canEdit) {
                        IconButton(
                            onClick = {
                                m_showDeleteDialog = true
                            }
                        ) {
                            Icon(
                                Icons.Default.Delete,
                                contentDescription = stringResource(R.string.menu_item_delete_server),
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                    IconButton(
                        onClick = {
                            if (m_remarks.isBlank()) {
                                m_remarksError = true
                            } else {
                                onSave(m_remarks, m_customConfigText.text.toString())
                            }
                        }
                    ) {
                        Icon(Icons.Default.Save, contentDescription = stringResource(R.string.toast_success))
                    }
                }
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(8.dp)
            ) {
                // Taking focus records true so the focus effect can restore it later.
                OutlinedTextField(
                    value = m_remarks,
                    onValueChange = {
                        m_remarks = it
                        m_remarksError = false
                    },
                    isError = m_remarksError,
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(m_remarksFocusRequester)
                        .onFocusChanged { if (it.isFocused) m_remarksFocused = true }
                )
                // The whole row scrolls vertically, so numbers and text move together; weight
                // gives it all remaining height.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(m_verticalScroll)
                ) {
                    // Read once so the canvas size and its drawing use the same layout.
                    val layout = m_textLayout
                    // The canvas height equals the text layout height, so the scroll range covers
                    // every line.
                    Canvas(
                        modifier = Modifier
                            .width(m_lineNumberWidth)
                            .height(with(density) { (layout?.size?.height ?: 0).toDp() })
                    ) {
                        if (layout == null) return@Canvas
                        val text = layout.layoutInput.text
                        var lineNumber = 1
                        for (line in 0 until layout.lineCount) {
                            val start = layout.getLineStart(line)
                            // Only number the first visual line of each text line
                            if (line == 0 || text[start - 1] == '\n') {
                                // Drawn at the padding on x and at the layout's line top on y, so
                                // numbers follow the editor's line heights.
                                drawText(
                                    m_textMeasurer,
                                    lineNumber.toString(),
                                    Offset(EditorConstants.LINE_NUMBER_HORIZONTAL_PADDING.toPx(), layout.getLineTop(line)),
                                    m_textStyle
                                )
                                lineNumber++
                            }
                        }
                    }
                    // Only the editor scrolls horizontally, so the gutter stays fixed. Each layout
                    // is stored to drive the gutter and the cursor tracking.
                    BasicTextField(
                        state = m_customConfigText,
                        modifier = Modifier
                            .weight(1f)
                            .horizontalScroll(m_horizontalScroll)
                            .focusRequester(m_editorFocusRequester)
                            .onFocusChanged { if (it.isFocused) m_remarksFocused = false },
                        textStyle = m_textStyle,
                        onTextLayout = { m_textLayout = it() }
                    )
                }
            }
        }
    )

    // Also requires edit rights. The dialog is closed before onDelete runs.
    if (m_canEdit && m_showDeleteDialog) {
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_profile),
            {
                m_showDeleteDialog = false
                onDelete()
            },
            { m_showDeleteDialog = false },
            title
        )
    }
}

/**
 * Arguments are positional, so their order must match ServerUiState's constructor. Missing values
 * default to port "443", reserved "0,0,0", mtu "1420", TCP network and header "none"; other nulls
 * become "". insecure is true only when the stored value is exactly true.
 */
fun fromProfileItem(item: ProfileItem): ServerUiState = ServerUiState(
    item.configType,
    item.remarks,
    item.server.orEmpty(),
    item.serverPort ?: "443",
    item.password.orEmpty(),
    item.method.orEmpty(),
    item.flow.orEmpty(),
    item.method.orEmpty(),
    item.username.orEmpty(),
    item.secretKey.orEmpty(),
    item.publicKey.orEmpty(),
    item.preSharedKey.orEmpty(),
    item.reserved ?: "0,0,0",
    item.localAddress.orEmpty(),
    item.mtu?.toString() ?: "1420",
    item.obfs.orEmpty(),
    item.remoteDNS.orEmpty(),
    item.obfsPassword.orEmpty(),
    item.minPacketSize.orEmpty(),
    item.maxPacketSize.orEmpty(),
    item.portHopping.orEmpty(),
    item.portHoppingInterval.orEmpty(),
    item.bandwidthDown.orEmpty(),
    item.bandwidthUp.orEmpty(),
    item.network ?: NetworkType.TCP.type,
    item.headerType ?: "none",
    item.mode.orEmpty(),
    item.xhttpMode.orEmpty(),
    item.serviceName.orEmpty(),
    item.authority.orEmpty(),
    item.host.orEmpty(),
    item.path.orEmpty(),
    item.headers.orEmpty(),
    item.xhttpExtra.orEmpty(),
    item.xdriveService.orEmpty(),
    item.xdriveSecrets.orEmpty(),
    item.xdriveExtra.orEmpty(),
    item.finalMask.orEmpty(),
    item.seed.orEmpty(),
    item.kcpMtu?.toString().orEmpty(),
    item.kcpTti?.toString().orEmpty(),
    item.browserDialerMode.orEmpty(),
    item.security.orEmpty(),
    item.sni.orEmpty(),
    item.insecure == true,
    item.fingerPrint.orEmpty(),
    item.alpn.orEmpty(),
    item.publicKey.orEmpty(),
    item.shortId.orEmpty(),
    item.spiderX.orEmpty(),
    item.mldsa65Verify.orEmpty(),
    item.echConfigList.orEmpty(),
    item.verifyPeerCertByName.orEmpty(),
    item.pinnedCA256.orEmpty()
)

/**
 * Finds member in candidates and removes that same index from both this list and candidates,
 * returning the two copies as a pair. The inputs are not modified. A missing or null member
 * returns both originals unchanged. Example: this [g1,g2,g3], candidates [k1,k2,k3] and member k2
 * give ([g1,g3],[k1,k3]).
 */
fun List<String>.withoutProxyChainMember(
    candidates: List<String>,
    member: String?
): Pair<List<String>, List<String>> {
    // Takes the first match; the proxy chain passes UUID keys, so matches there are unique.
    val index = candidates.indexOf(member)
    if (index < 0) {
        return this to candidates
    }
    // this must have an element at index, which means it must be at least as long as the matched
    // position in candidates.
    return ArrayList(this).apply { removeAt(index) } to
        ArrayList(candidates).apply { removeAt(index) }
}
