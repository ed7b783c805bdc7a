/*
 * The phone screens' top bar: back button, title or search field, actions, and a progress strip
 * while loading. In search mode the back button closes the search.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.github.acidefluorhydrique.v2rayng.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    onBack: () -> Unit,
    isLoading: Boolean = false,
    searchActive: Boolean = false,
    searchQuery: String = "",
    onSearchQueryChange: (String) -> Unit = {},
    onCloseSearch: () -> Unit = {},
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Column {
        TopAppBar(
            title = {
                if (searchActive) SearchInputField(searchQuery, onSearchQueryChange) else Text(title)
            },
            navigationIcon = navigationIcon ?: {
                IconButton(if (searchActive) onCloseSearch else onBack) {
                    Icon(painterResource(R.drawable.ic_arrow_back_24dp), stringResource(R.string.acc_back))
                }
            },
            actions = { if (!searchActive) actions() },
        )
        if (isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
    }
}

@Composable
fun SearchInputField(query: String, onQueryChange: (String) -> Unit) {
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(stringResource(R.string.menu_item_search)) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                IconButton({ onQueryChange("") }) {
                    Icon(painterResource(android.R.drawable.ic_menu_close_clear_cancel), "Clear")
                }
            }
        },
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
        ),
    )
}

@Composable
fun MobileTopAppBar(titleText: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit) {
    AppTopBar(titleText, onBack, actions = actions)
}
