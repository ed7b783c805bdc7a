/*
 * The main screen's navigation drawer: one entry per other screen of the app. Choosing one closes
 * the drawer and hands the destination to the screen, which opens it.
 */
package com.belvetec.ang.ui.mobile.main.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Subscriptions
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.acidefluorhydrique.v2rayng.R
import kotlinx.coroutines.launch

/**
 * The drawer lists the entries in declaration order; each has a string resource for its label and
 * an icon.
 */
enum class MainDestination(val labelRes: Int, val icon: ImageVector) {
    Subscriptions(R.string.title_sub_setting, Icons.Filled.Subscriptions),
    PerAppProxy(R.string.per_app_proxy_settings, Icons.Filled.Apps),
    Settings(R.string.title_settings, Icons.Filled.Settings),
    Logcat(R.string.title_logcat, Icons.Filled.Description),
    CheckUpdate(R.string.title_check_update, Icons.Filled.SystemUpdate),
    About(R.string.title_about, Icons.Filled.Info),
}

/**
 * drawerState must be the one the ModalNavigationDrawer uses, or choosing an entry will not close
 * the visible drawer.
 */
@Composable
fun MainDrawerContent(drawerState: DrawerState, onNavigate: (MainDestination) -> Unit) {
    // The scope belongs to the drawer content, so the closing animation runs in it and not in the
    // click handler.
    val scope = rememberCoroutineScope()
    ModalDrawerSheet {
        // The header repeats the app name above the entries and is not clickable.
        Text(
            stringResource(R.string.app_name),
            Modifier.padding(horizontal = 28.dp, vertical = 16.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        // selected is always false, so no entry is highlighted; the entries only navigate.
        MainDestination.entries.forEach { destination ->
            NavigationDrawerItem(
                label = { Text(stringResource(destination.labelRes)) },
                selected = false,
                onClick = {
                    // Not awaited: the next screen opens while the drawer slides shut.
                    scope.launch { drawerState.close() }
                    onNavigate(destination)
                },
                modifier = Modifier.padding(horizontal = 12.dp),
                icon = { Icon(destination.icon, null) },
            )
        }
    }
}
