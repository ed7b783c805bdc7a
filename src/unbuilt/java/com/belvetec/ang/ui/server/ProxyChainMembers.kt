/*
 * Compose edit screens for three kinds of profile (a proxy chain, a custom config and a policy
 * group), with a shared dropdown field, a mapper from a stored profile to editor state and a
 * helper that drops one chain member. Each screen copies its parameters into local state, lets the
 * user edit that copy, and hands it back only through onSave when the check button is pressed with
 * non-blank remarks. Nothing is written back while typing. The delete button shows only when
 * editGuid is non-empty and isRunning is false, and every deletion passes through a
 * DeleteConfirmDialog. The proxy chain screen keeps member ids and row keys as two parallel lists
 * that every edit changes at the same index, and withoutProxyChainMember does this for removal.
 */
package com.belvetec.ang.ui.server

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.belvetec.ang.ui.compose.DeleteConfirmDialog
import io.github.acidefluorhydrique.v2rayng.R
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import java.util.UUID

/** Edit screen for a proxy chain: remarks plus a reorderable list of member servers. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProxyChainScreen(
    editGuid: String,
    isRunning: Boolean,
    remarks: String,
    proxyChainIds: List<String>,
    serverOptions: List<Pair<String, String>>,
    onBack: () -> Unit,
    onSave: (String, List<String>) -> Unit,
    onDelete: () -> Unit
) {
    // rememberSaveable has no inputs here, so it reads remarks, proxyChainIds and the other
    // parameters only on first composition. Later changes to those parameters do not reset what
    // the user has edited.
    val remarksValue = rememberSaveable { mutableStateOf(remarks) }
    val remarksError = rememberSaveable { mutableStateOf(false) }
    // editProxyIds and editProxyKeys are parallel: position i in one belongs to position i in the
    // other. For that reason each add, move, select and remove below updates both lists at the
    // same index.
    val editProxyIds = rememberSaveable { mutableStateOf(proxyChainIds) }
    // Each member gets its own key, so the same server may appear more than once in the chain.
    val editProxyKeys = rememberSaveable {
        // Keys are random per initial member, so ids [s1, s1] still get two distinct keys. Because
        // they are saveable, the same keys come back after the state is restored.
        mutableStateOf(proxyChainIds.map { UUID.randomUUID().toString() })
    }
    // Only this profile-delete flag uses plain remember, so that dialog is closed after the state
    // is recreated. A pending member deletion in deleteConfirmKey survives.
    val deleteConfirmVisible = remember { mutableStateOf(false) }
    // Holds the key of the row awaiting delete confirmation; null means no member dialog is shown.
    val deleteConfirmKey = rememberSaveable { mutableStateOf<String?>(null) }
    // Deletion is offered only for an existing profile (non-empty editGuid) and only while nothing
    // is running.
    val canDelete = editGuid.length > 0 && !isRunning
    val listState = rememberLazyListState()
    // Called while one row is dragged over another. It maps both item keys back to list positions
    // and moves the entry in both lists. Example: keys [A, B, C] and dragging A onto C gives
    // fromIndex 0 and toIndex 2, which yields [B, C, A], and the ids follow the same move.
    val reorderableState = rememberReorderableLazyListState(listState) { from, to ->
        val fromIndex = editProxyKeys.value.indexOf(from.key)
        val toIndex = editProxyKeys.value.indexOf(to.key)
        // Items without a member key (the remarks field) are not movable.
        if (fromIndex >= 0 && toIndex >= 0) {
            // removeAt runs before add, so toIndex counts positions in the shortened list. This
            // gives the expected order in both directions: [A, B, C] moved from 2 to 0 becomes [A,
            // B], then [C, A, B].
            editProxyIds.value = editProxyIds.value.toMutableList().apply { add(toIndex, removeAt(fromIndex)) }
            editProxyKeys.value = editProxyKeys.value.toMutableList().apply { add(toIndex, removeAt(fromIndex)) }
        }
    }
    // The floating add button appends an empty id together with a fresh key. The new row's label
    // stays empty until a server is picked, unless some option's id is itself empty.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(remarksValue.value) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (canDelete) {
                        // This only opens the confirm dialog; onDelete runs from the dialog's
                        // confirm action further down.
                        IconButton(onClick = { deleteConfirmVisible.value = true }) {
                            Icon(Icons.Filled.Delete, contentDescription = null)
                        }
                    }
                    IconButton(onClick = {
                        if (remarksValue.value.isBlank()) {
                            // Blank remarks (empty or whitespace only) block saving and mark the
                            // field as an error. The next keystroke in the field clears the flag.
                            remarksError.value = true
                        } else {
                            // The ids are saved in their current order. Members added with the
                            // button that were never assigned a server are passed on as empty
                            // strings.
                            onSave(remarksValue.value, editProxyIds.value)
                        }
                    }) {
                        Icon(Icons.Filled.Check, contentDescription = null)
                    }
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = {
                editProxyIds.value = editProxyIds.value + ""
                editProxyKeys.value = editProxyKeys.value + UUID.randomUUID().toString()
            }) {
                Icon(Icons.Filled.Add, contentDescription = null)
            }
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
        ) {
            // The remarks field is the first list item and has no key from editProxyKeys, so the
            // drag callback finds index -1 for it and ignores moves involving it. Member row i is
            // therefore list item i + 1.
            item {
                OutlinedTextField(
                    value = remarksValue.value,
                    onValueChange = {
                        remarksValue.value = it
                        remarksError.value = false
                    },
                    isError = remarksError.value,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Rows are keyed by editProxyKeys, so Compose keeps each row's state with its member
            // through moves and removals. The index is used to read and write the matching id.
            itemsIndexed(editProxyKeys.value, key = { _, key -> key }) { index, key ->
                ReorderableItem(reorderableState, key = key) { _ ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Filled.Menu,
                            contentDescription = null,
                            modifier = Modifier.draggableHandle()
                        )
                        // getOrNull returns null instead of throwing if no id sits at this index,
                        // and the label then falls back to empty.
                        val memberId = editProxyIds.value.getOrNull(index)
                        // The label is the first option whose id matches. The menu lists labels in
                        // serverOptions order, so the index passed to onSelect maps straight back
                        // into serverOptions.
                        SelectionField(
                            value = serverOptions.firstOrNull { it.first == memberId }?.second.orEmpty(),
                            options = serverOptions.map { it.second },
                            onSelect = { optionIndex ->
                                editProxyIds.value = editProxyIds.value.toMutableList().also {
                                    // Only the id changes and the row keeps its key. Its place in
                                    // the list and any pending delete confirmation stay tied to
                                    // it.
                                    it[index] = serverOptions[optionIndex].first
                                }
                            },
                            modifier = Modifier.weight(1f)
                        )
                        // The row's key is stored rather than its index, so the dialog still
                        // targets the same member if rows move before confirming.
                        IconButton(onClick = { deleteConfirmKey.value = key }) {
                            Icon(Icons.Filled.Delete, contentDescription = null)
                        }
                    }
                }
            }
        }
    }
    // Confirming hides the dialog first and then calls onDelete; cancelling only hides it.
    if (deleteConfirmVisible.value) {
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_profile),
            {
                deleteConfirmVisible.value = false
                onDelete()
            },
            { deleteConfirmVisible.value = false },
            remarks
        )
    }
    // Read once into a local so the null check smart-casts memberKey for the lookups below.
    val memberKey = deleteConfirmKey.value
    if (memberKey != null) {
        // This looks up the member's stored id and shows its option label, as the row does. It is
        // null once the key is no longer in the list or no option holds the id.
        val memberId = editProxyIds.value.getOrNull(editProxyKeys.value.indexOf(memberKey))
        val memberName = serverOptions.firstOrNull { it.first == memberId }?.second
        // The dialog shows the member's label as its last argument, or "" when no label was found.
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_proxy_chain_member),
            {
                // Both lists are replaced from one result so they stay aligned. If the key has
                // already gone, the lists come back unchanged and the dialog simply closes.
                val withoutMember = withoutProxyChainMember(editProxyIds.value, editProxyKeys.value, memberKey)
                editProxyIds.value = withoutMember.first
                editProxyKeys.value = withoutMember.second
                deleteConfirmKey.value = null
            },
            { deleteConfirmKey.value = null },
            memberName ?: ""
        )
    }
}

/** Edit screen for a custom config: remarks plus a code editor with line numbers. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServerCustomConfigScreen(
    editGuid: String,
    isRunning: Boolean,
    remarks: String,
    customConfigContent: String,
    onBack: () -> Unit,
    onSave: (String, String) -> Unit,
    onDelete: () -> Unit
) {
    // As on the chain screen, remarks and customConfigContent seed the state only on first
    // composition.
    val remarksValue = rememberSaveable { mutableStateOf(remarks) }
    val remarksError = rememberSaveable { mutableStateOf(false) }
    // configState holds both the editor text and its selection. Saving reads configState.text at
    // the moment of the press, so there is no second copy to keep in sync.
    val configState = rememberTextFieldState(customConfigContent)
    val deleteConfirmVisible = remember { mutableStateOf(false) }
    val canDelete = editGuid.length > 0 && !isRunning
    val horizontalScroll = rememberScrollState()
    val verticalScroll = rememberScrollState()
    val density = LocalDensity.current
    // Holds the latest layout of the editor text, set by BasicTextField's onTextLayout. It is null
    // until the first layout, and while null the gutter draws nothing and the cursor follower
    // skips.
    val textLayout = remember { mutableStateOf<TextLayoutResult?>(null) }
    // This saveable flag makes the cursor jump to the start only on first entry, not again after
    // state restore when the user may have placed it elsewhere.
    val cursorPlaced = rememberSaveable { mutableStateOf(false) }
    // Show the top of the config first instead of its end.
    LaunchedEffect(Unit) {
        if (!cursorPlaced.value) {
            // TextRange.Zero is a collapsed selection at offset 0, so the cursor sits before the
            // first character.
            configState.edit { selection = TextRange.Zero }
            cursorPlaced.value = true
        }
    }
    val textMeasurer = rememberTextMeasurer()
    // Counts hard line breaks plus one: "" gives 1, "a\nb" gives 2, and "a\n" gives 2 because the
    // trailing break opens an empty last line. The count is recomputed only when the text string
    // changes.
    val lineCount = remember(configState.text.toString()) {
        configState.text.toString().count { it == '\n' } + 1
    }
    val textStyle = TextStyle(fontSize = EditorConstants.FONT_SIZE, lineHeight = EditorConstants.LINE_HEIGHT)
    // The gutter is as wide as the highest line number plus padding on both sides.
    val gutterWidth = remember(lineCount, density) {
        // Measuring the digits of lineCount sizes the gutter for the widest number. For example, 9
        // lines measure "9" but 10 lines measure "10", so the gutter widens when the count gains a
        // digit.
        EditorConstants.LINE_NUMBER_HORIZONTAL_PADDING * 2 +
            with(density) { textMeasurer.measure(lineCount.toString(), textStyle).size.width.toDp() }
    }
    // Keep the cursor inside the visible part of the editor.
    LaunchedEffect(configState, horizontalScroll, verticalScroll) {
        // snapshotFlow emits whenever the selection changes, including moves of the cursor alone
        // without any edit to the text.
        snapshotFlow { configState.selection }.collect { selection ->
            val layout = textLayout.value ?: return@collect
            // The layout can trail the text, so the offset is clamped to the laid-out text length
            // before asking for the cursor rectangle.
            val cursor = layout.getCursorRect(selection.end.coerceAtMost(layout.layoutInput.text.length))
            // The 16 dp margin keeps some space between the cursor and the viewport edge after
            // scrolling.
            val margin = with(density) { 16.dp.toPx() }.toInt()
            val top = cursor.top.toInt() - margin
            val bottom = cursor.bottom.toInt() + margin
            // If the padded top is above the viewport, the view scrolls up to it, never below 0;
            // otherwise a padded bottom below the viewport is scrolled to the lower edge. Example:
            // a 1000 px viewport at scroll 0, cursor bottom 1100 and margin 42 give bottom 1142,
            // so scrollTo(142).
            if (top < verticalScroll.value) {
                verticalScroll.scrollTo(top.coerceAtLeast(0))
            } else if (bottom > verticalScroll.value + verticalScroll.viewportSize) {
                verticalScroll.scrollTo(bottom - verticalScroll.viewportSize)
            }
            val left = cursor.left.toInt() - margin
            val right = cursor.right.toInt() + margin
            // The horizontal case mirrors the vertical one, using the cursor's left and right
            // edges against the horizontal scroll's viewport.
            if (left < horizontalScroll.value) {
                horizontalScroll.scrollTo(left.coerceAtLeast(0))
            } else if (right > horizontalScroll.value + horizontalScroll.viewportSize) {
                horizontalScroll.scrollTo(right - horizontalScroll.viewportSize)
            }
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(remarksValue.value) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (canDelete) {
                        IconButton(onClick = { deleteConfirmVisible.value = true }) {
                            Icon(Icons.Filled.Delete, contentDescription = null)
                        }
                    }
                    IconButton(onClick = {
                        if (remarksValue.value.isBlank()) {
                            remarksError.value = true
                        } else {
                            onSave(remarksValue.value, configState.text.toString())
                        }
                    }) {
                        Icon(Icons.Filled.Check, contentDescription = null)
                    }
                }
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        val lineNumberColor = MaterialTheme.colorScheme.onSurfaceVariant
        val textColor = MaterialTheme.colorScheme.onSurface
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 12.dp)) {
            OutlinedTextField(
                value = remarksValue.value,
                onValueChange = {
                    remarksValue.value = it
                    remarksError.value = false
                },
                isError = remarksError.value,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The gutter and the editor share one vertical scroll, so line numbers move with the
            // text. Only the editor scrolls horizontally, which keeps the numbers fixed at the
            // left.
            Row(modifier = Modifier.fillMaxSize().verticalScroll(verticalScroll).padding(vertical = 8.dp)) {
                // The gutter's height is the laid-out text height converted to dp, so it matches
                // the editor's scrolling content; it is 0 before the first layout.
                Canvas(
                    modifier = Modifier
                        .width(gutterWidth)
                        .height(with(density) { (textLayout.value?.size?.height ?: 0).toDp() })
                ) {
                    val layout = textLayout.value ?: return@Canvas
                    // One number is drawn per laid-out line at that line's top. It is
                    // right-aligned by subtracting the padding and the number's width from the
                    // gutter width.
                    for (line in 0 until layout.lineCount) {
                        // Each number is measured again on every draw, using the editor's text
                        // style so its height lines up with the text.
                        val number = textMeasurer.measure((line + 1).toString(), textStyle)
                        drawText(
                            number,
                            color = lineNumberColor,
                            topLeft = Offset(
                                size.width - EditorConstants.LINE_NUMBER_HORIZONTAL_PADDING.toPx() - number.size.width,
                                layout.getLineTop(line)
                            )
                        )
                    }
                }
                BasicTextField(
                    state = configState,
                    modifier = Modifier.weight(1f).horizontalScroll(horizontalScroll),
                    textStyle = textStyle.copy(color = textColor),
                    onTextLayout = { getResult -> textLayout.value = getResult() }
                )
            }
        }
    }
    // Confirming hides the dialog and then calls onDelete, the same order as on the chain screen.
    if (deleteConfirmVisible.value) {
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_profile),
            {
                deleteConfirmVisible.value = false
                onDelete()
            },
            { deleteConfirmVisible.value = false },
            remarks
        )
    }
}

/** Edit screen for a policy group. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServerGroupScreen(
    editGuid: String,
    isRunning: Boolean,
    subscriptions: List<String>,
    remarks: String,
    filter: String,
    policyTypeIndex: Int,
    subscriptionIndex: Int,
    observatoryEnabled: Boolean,
    observatoryUrl: String,
    observatoryUrlOptions: List<String>,
    onBack: () -> Unit,
    onSave: (String, String, Int, Int, Boolean, String) -> Unit,
    onDelete: () -> Unit
) {
    // Policy type and subscription are edited as labels and turned back into indices only when
    // saving.
    val policyTypes = stringArrayResource(R.array.policy_group_type).toList()
    val remarksValue = rememberSaveable { mutableStateOf(remarks) }
    val remarksError = rememberSaveable { mutableStateOf(false) }
    val filterValue = rememberSaveable { mutableStateOf(filter) }
    // An out-of-range policyTypeIndex or subscriptionIndex becomes an empty label, which usually
    // matches no option.
    val policyType = rememberSaveable { mutableStateOf(policyTypes.getOrElse(policyTypeIndex) { "" }) }
    val subscription = rememberSaveable { mutableStateOf(subscriptions.getOrElse(subscriptionIndex) { "" }) }
    val observatoryEnabledValue = rememberSaveable { mutableStateOf(observatoryEnabled) }
    val observatoryUrlValue = rememberSaveable { mutableStateOf(observatoryUrl) }
    val deleteConfirmVisible = remember { mutableStateOf(false) }
    val canDelete = editGuid.length > 0 && !isRunning
    // This is -1 when the label is not in policyTypes, for example after an out-of-range
    // policyTypeIndex, and is then treated as 0 below.
    val typeIndex = policyTypes.indexOf(policyType.value)
    // The strategy is looked up by the index of the selected policy type.
    val supportsObservatory = BalancerStrategyType.from((if (typeIndex < 0) 0 else typeIndex).toString())
        .supportsObservatory
    // supportsObservatory is recomputed on every recomposition, so picking another policy type
    // shows or hides the observatory controls at once.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(remarksValue.value) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (canDelete) {
                        IconButton(onClick = { deleteConfirmVisible.value = true }) {
                            Icon(Icons.Filled.Delete, contentDescription = null)
                        }
                    }
                    IconButton(onClick = {
                        if (remarksValue.value.isBlank()) {
                            // Blank remarks block saving and flag the field until the next
                            // keystroke.
                            remarksError.value = true
                        } else {
                            // The policy index falls back to 0 when its label is missing, but the
                            // subscription index is passed as is and is -1 when no subscription
                            // matches. With duplicate labels, indexOf returns the first. The
                            // observatory values are passed even when their controls are hidden.
                            onSave(
                                remarksValue.value,
                                filterValue.value,
                                policyTypes.indexOf(policyType.value).coerceAtLeast(0),
                                subscriptions.indexOf(subscription.value),
                                observatoryEnabledValue.value,
                                observatoryUrlValue.value
                            )
                        }
                    }) {
                        Icon(Icons.Filled.Check, contentDescription = null)
                    }
                }
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            OutlinedTextField(
                value = remarksValue.value,
                onValueChange = {
                    remarksValue.value = it
                    remarksError.value = false
                },
                isError = remarksError.value,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // onSelect stores the label at the chosen position, and the index is recovered with
            // indexOf on save.
            SelectionField(
                value = policyType.value,
                options = policyTypes,
                onSelect = { policyType.value = policyTypes[it] }
            )
            SelectionField(
                value = subscription.value,
                options = subscriptions,
                onSelect = { subscription.value = subscriptions[it] }
            )
            // The filter has no validation and may be saved empty.
            OutlinedTextField(
                value = filterValue.value,
                onValueChange = { filterValue.value = it },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The switch is offered only for strategies that report supportsObservatory.
            if (supportsObservatory) {
                Switch(
                    checked = observatoryEnabledValue.value,
                    onCheckedChange = { observatoryEnabledValue.value = it }
                )
                // The URL menu appears only while the switch is on, and offers the labels from
                // observatoryUrlOptions.
                if (observatoryEnabledValue.value) {
                    SelectionField(
                        value = observatoryUrlValue.value,
                        options = observatoryUrlOptions,
                        onSelect = { observatoryUrlValue.value = observatoryUrlOptions[it] }
                    )
                }
            }
        }
    }
    if (deleteConfirmVisible.value) {
        // The confirm action is onDelete itself, so deleteConfirmVisible is not cleared by this
        // dialog as it is on the other two screens.
        DeleteConfirmDialog(
            stringResource(R.string.confirm_delete_policy_group),
            onDelete,
            { deleteConfirmVisible.value = false },
            remarks
        )
    }
}

/** Read-only field that opens a menu of [options] and reports the chosen index. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SelectionField(
    value: String,
    options: List<String>,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The menu's open state is local to each field, and tapping the anchor toggles it through
    // onExpandedChange.
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = modifier
    ) {
        // With readOnly and a no-op onValueChange, the field only displays value. Its text changes
        // only when the caller updates value after onSelect.
        OutlinedTextField(
            value = value,
            onValueChange = {},
            readOnly = true,
            singleLine = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) },
            modifier = Modifier.menuAnchor().fillMaxWidth()
        )
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Indices follow the order of options, so a caller that built options by mapping a
            // list can index that list with the reported value. The menu closes before onSelect
            // runs.
            options.forEachIndexed { index, option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        expanded.value = false
                        onSelect(index)
                    }
                )
            }
        }
    }
}

/**
 * The arguments are positional, so their order must stay in step with ServerUiState's constructor.
 * Each nullable field falls back to a fixed value, for example a missing port becomes "443" and a
 * missing network becomes NetworkType.TCP.type.
 */
fun fromProfileItem(item: ProfileItem): ServerUiState {
    // Numeric fields such as mtu, kcpMtu and kcpTti become strings, with "" or a fixed value when
    // null. insecure maps to true only when it is explicitly true, so null gives false.
    return ServerUiState(
        item.configType,
        item.remarks,
        item.server ?: "",
        item.serverPort ?: "443",
        item.password ?: "",
        item.method ?: "",
        item.flow ?: "",
        item.method ?: "",
        item.username ?: "",
        item.secretKey ?: "",
        item.publicKey ?: "",
        item.preSharedKey ?: "",
        item.reserved ?: "0,0,0",
        item.localAddress ?: "172.16.0.2/32",
        item.mtu?.toString() ?: "1420",
        item.remoteDNS ?: "1.1.1.1,1.0.0.1,2606:4700:4700::1111,2606:4700:4700::1001",
        item.obfsPassword ?: "",
        item.portHopping ?: "",
        item.portHoppingInterval ?: "",
        item.bandwidthDown ?: "",
        item.bandwidthUp ?: "",
        item.network ?: NetworkType.TCP.type,
        item.headerType ?: "none",
        item.mode ?: "",
        item.xhttpMode ?: "",
        item.serviceName ?: "",
        item.authority ?: "",
        item.host ?: "",
        item.path ?: "",
        item.xhttpExtra ?: "",
        item.finalMask ?: "",
        item.seed ?: "",
        item.kcpMtu?.toString() ?: "",
        item.kcpTti?.toString() ?: "",
        item.browserDialerMode ?: "",
        item.security ?: "",
        item.sni ?: "",
        item.insecure == true,
        item.fingerPrint ?: "",
        item.alpn ?: "",
        item.publicKey ?: "",
        item.shortId ?: "",
        item.spiderX ?: "",
        item.mldsa65Verify ?: "",
        item.echConfigList ?: "",
        item.verifyPeerCertByName ?: "",
        item.pinnedCA256 ?: ""
    )
}

/** Removes the member with [memberKey] from both parallel lists; unchanged if the key is absent. */
fun <T> withoutProxyChainMember(ids: List<T>, keys: List<T>, memberKey: T): Pair<List<T>, List<T>> {
    // If a key repeats, only the first match is removed. Example: ids [a, b, c], keys [k1, k2, k3]
    // and memberKey k2 give ([a, c], [k1, k3]). ids must have an element at that index, or
    // removeAt throws.
    val index = keys.indexOf(memberKey)
    if (index < 0) {
        // When the key is absent, the very same list instances come back, so assigning them to
        // state changes nothing.
        return Pair(ids, keys)
    }
    // Copies are edited, so the caller's lists stay untouched.
    val newIds = ArrayList(ids)
    newIds.removeAt(index)
    val newKeys = ArrayList(keys)
    newKeys.removeAt(index)
    return Pair(newIds, newKeys)
}
