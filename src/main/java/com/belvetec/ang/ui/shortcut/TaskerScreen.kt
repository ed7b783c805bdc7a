/*
 * The Tasker plug-in screen: a start/stop switch and the list of servers to pick one from. The top
 * bar's back arrow cancels and its check mark confirms.
 */
package com.belvetec.ang.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvetec.ang.ui.mobile.compose.AppTopBar
import com.belvetec.ang.ui.mobile.compose.ItemDivider
import com.belvetec.ang.vm.TaskerViewModel
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Nothing is returned from here. The switch and the chosen row are written straight into the view
 * model's flows, and onConfirm and onCancel take no arguments, so the choice lives only in
 * viewModel.
 */
@Composable
fun TaskerScreen(viewModel: TaskerViewModel, onCancel: () -> Unit, onConfirm: () -> Unit) {
    // collectAsState recomposes the screen whenever the view model emits a new list, selection or
    // switch value.
    val items by viewModel.items.collectAsState()
    val selected by viewModel.selectedPosition.collectAsState()
    val start by viewModel.switchState.collectAsState()
    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.title_tasker),
                onBack = onCancel,
                actions = {
                    IconButton(onClick = onConfirm) {
                        // Confirms with whatever the view model holds at that moment.
                        Icon(painterResource(R.drawable.ic_fab_check), stringResource(R.string.action_ok))
                    }
                },
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.tasker_switch_start), Modifier.weight(1f))
                // Writes the flow directly; the switch redraws when the new value comes back
                // through collectAsState.
                Switch(checked = start, onCheckedChange = { viewModel._switchState.value = it })
            }
            ItemDivider()
            LazyColumn {
                // Rows are keyed by guid, so each keeps its identity when the list changes. The
                // selection itself is stored as a position in items.
                itemsIndexed(items, key = { _, item -> item.guid }) { index, item ->
                    Row(
                        Modifier.fillMaxWidth().clickable { viewModel._selectedPosition.value = index }.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The row and its radio button set the same index, so the whole row can be
                        // tapped. A selected value matching no index marks no row.
                        RadioButton(selected = index == selected, onClick = { viewModel._selectedPosition.value = index })
                        Text(item.label)
                    }
                    // Each row, including the last one, is followed by a divider.
                    ItemDivider()
                }
            }
        }
    }
}
