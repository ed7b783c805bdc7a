/*
 * The TV main screen's navigation drawer: the phone drawer's destinations, opened from the top
 * bar's menu button and walked with the D-pad; Back closes it. Settings opens the TV settings
 * screen, every other destination opens what it opens on the phone.
 */
package com.belvetec.ang.ui.tv.main

import android.content.Intent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvetec.ang.ui.mobile.main.component.MainDestination
import com.belvetec.ang.ui.mobile.main.openDestination
import com.belvetec.ang.ui.tv.compose.requestFocusWhenReady
import com.belvetec.ang.ui.tv.settings.TvSettingsActivity
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@Composable
fun TvMainDrawer(
    drawerState: DrawerState,
    menuRequester: FocusRequester,
    onCheckUpdateApp: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val labelAlpha by animateFloatAsState(if (drawerState.targetValue == DrawerValue.Open) 1f else 0f)
    // The closed drawer keeps the focus on its hidden items; give it back to the menu button.
    LaunchedEffect(drawerState) {
        snapshotFlow { drawerState.isClosed }.drop(1).filter { it }.collect { requestFocusWhenReady(menuRequester) }
    }
    ModalNavigationDrawer(
        drawerContent = {
            // The open drawer keeps the D-pad focus instead of letting it reach the screen behind.
            ModalDrawerSheet(
                drawerState,
                Modifier.focusProperties { onExit = { if (drawerState.isOpen) cancelFocusChange() } }.focusGroup(),
            ) {
                MainDestination.entries.forEach { destination ->
                    NavigationDrawerItem(
                        label = {
                            Text(stringResource(destination.labelRes), Modifier.alpha(labelAlpha), softWrap = false, maxLines = 1)
                        },
                        selected = false,
                        onClick = {
                            scope.launch { drawerState.close() }
                            if (destination == MainDestination.Settings) {
                                context.startActivity(Intent(context, TvSettingsActivity::class.java))
                            } else {
                                openDestination(context, destination, onCheckUpdateApp)
                            }
                        },
                        modifier = Modifier.padding(horizontal = 12.dp),
                        icon = { Icon(destination.icon, null) },
                    )
                }
            }
        },
        drawerState = drawerState,
        content = content,
    )
}
