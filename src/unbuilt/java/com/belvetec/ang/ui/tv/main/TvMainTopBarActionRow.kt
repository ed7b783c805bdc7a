/*
 * Draws the TV top bar's buttons inside a Row, visiting actions in list order and choosing each
 * button's icon, label, D-pad focus wiring and click handler from the action's ordinal. Each entry
 * sits in a movable group keyed on the action, so if the list is reordered, an item's remembered
 * state moves with it rather than being rebuilt. Click handlers are cached
 * TvMainTopBarActionCallback objects that are rebuilt only when onAction changes. The two menu
 * entries hand their dropdown content to `TvMainTopBar$MenuButton` as remembered composable
 * lambdas. While searchMode is true the row emits an empty group and shows no buttons.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.belvetec.ang.ui.mobile.compose.colorFabActive
import com.belvetec.ang.ui.mobile.main.MainAction
import io.github.acidefluorhydrique.v2rayng.R

/**
 * Row content of the TV top bar: one button per toolbar action, in the given order.
 */
class TvMainTopBarActionRow(
    private val searchMode: Boolean,
    private val actions: List<TvToolbarAction>,
    private val focusRequesters: TvMainTopBarFocus,
    private val isRunning: Boolean,
    private val modifier: Modifier,
    private val focusList: List<FocusRequester>,
    private val onSearch: () -> Unit,
    private val onAction: (MainAction) -> Unit,
    private val onSearchClick: () -> Unit,
    private val menuWidth: Float,
    private val onMore: Function1<*, *>
) : Function3<RowScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // The body runs unless changed masked with 0x11 reads 16, meaning the caller reports no
        // change, and the composer permits skipping; in that case the previous output is kept.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Both branches open a replace group, so the slot table keeps a matching group whether
            // or not the buttons are shown.
            if (!searchMode) {
                composer.startReplaceGroup(1382876698)
                for (action in actions) {
                    // Keying by the action instance lets Compose match each button's remembered
                    // values to its action when entries are added, removed or reordered.
                    composer.startMovableGroup(-196065405, action)
                    // The same FocusRequester is passed both to the navigation modifier and to the
                    // button, tying each button to its place in focusList.
                    val iconFocus = focusRequesters.get(action)
                    // Branches follow the enum ordinal, so reordering the TvToolbarAction
                    // constants changes which button each entry draws.
                    when (action.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-1782958887)
                            // The first action doubles as start and stop: with isRunning true it
                            // shows the stop icon and stop label, otherwise the play icon and
                            // start label.
                            val painter = painterResource(
                                if (isRunning) R.drawable.ic_stop_24dp else R.drawable.ic_play_24dp,
                                composer,
                                0
                            )
                            val contentDescription = stringResource(
                                if (isRunning) R.string.action_stop_service else R.string.tasker_start_service,
                                composer
                            )
                            // Only this button passes onSearch into the focus navigation modifier;
                            // every other button passes null in that position.
                            val itemModifier = dpadOrderedFocusNavigation(
                                modifier, iconFocus, focusList, onSearch, null, null, composer, 0, 24
                            )
                            val containerColor: Color
                            var iconTint: Color? = null
                            // The running state gets a filled colorFabActive background with a
                            // white icon; otherwise the background is transparent and iconTint
                            // stays null.
                            if (isRunning) {
                                containerColor = colorFabActive
                                iconTint = Color.White
                            } else {
                                containerColor = Color.Transparent
                            }
                            // cache keeps the stored callback across recompositions and builds a
                            // new one only when onAction has changed, so TvIconButton keeps
                            // receiving the same click object.
                            val onClick = composer.cache(composer.changed(onAction)) {
                                // Kind 0 makes the callback send MainAction.ToggleService.
                                TvMainTopBarActionCallback(onAction, 0)
                            }
                            TvIconButton(
                                painter, contentDescription, onClick as () -> Unit, itemModifier, iconFocus,
                                false, containerColor, iconTint, null, composer, 8, 288
                            )
                            composer.endReplaceGroup()
                        }

                        1 -> {
                            composer.startReplaceGroup(-196035175)
                            val painter = painterResource(R.drawable.ic_stopwatch_24dp, composer, 0)
                            val contentDescription = stringResource(R.string.connection_test_pending, composer)
                            val onClick = composer.cache(composer.changed(onAction)) {
                                // Kind 10 makes the callback send MainAction.TestCurrentServer.
                                TvMainTopBarActionCallback(onAction, 10)
                            }
                            TvIconButton(
                                painter, contentDescription, onClick as () -> Unit,
                                dpadOrderedFocusNavigation(
                                    modifier, iconFocus, focusList, null, null, null, composer, 0, 28
                                ),
                                iconFocus, false, Color.Transparent, null, null, composer, 8, 480
                            )
                            composer.endReplaceGroup()
                        }

                        2 -> {
                            composer.startReplaceGroup(-196021619)
                            val painter = painterResource(R.drawable.ic_search_24dp, composer, 0)
                            val contentDescription = stringResource(R.string.menu_item_search, composer)
                            val itemModifier = dpadOrderedFocusNavigation(
                                modifier, iconFocus, focusList, null, null, null, composer, 0, 28
                            )
                            // Search passes onSearchClick straight through, so no cached wrapper
                            // is built for it.
                            TvIconButton(
                                painter, contentDescription, onSearchClick, itemModifier, iconFocus, false,
                                Color.Transparent, null, null, composer, 8, 480
                            )
                            composer.endReplaceGroup()
                        }

                        3 -> {
                            composer.startReplaceGroup(-196010443)
                            // The add button's menu content is TvMainTopBarMenuContent kind 0,
                            // which lists every ImportMenuAction entry and sends the chosen one to
                            // onAction.
                            `TvMainTopBar$MenuButton`(
                                modifier,
                                focusList,
                                menuWidth,
                                painterResource(R.drawable.ic_add_24dp, composer, 0),
                                stringResource(R.string.menu_item_add_config, composer),
                                iconFocus,
                                rememberComposableLambda(
                                    -1525251994,
                                    TvMainTopBarMenuContent(onAction, 0),
                                    composer
                                ),
                                composer
                            )
                            composer.endReplaceGroup()
                        }

                        4 -> {
                            composer.startReplaceGroup(-195996910)
                            val painter = painterResource(R.drawable.ic_restore_24dp, composer, 0)
                            val contentDescription = stringResource(R.string.title_service_restart, composer)
                            val onClick = composer.cache(composer.changed(onAction)) {
                                // Kind 11 falls into the callback's else branch, which sends
                                // MainAction.RestartService.
                                TvMainTopBarActionCallback(onAction, 11)
                            }
                            TvIconButton(
                                painter, contentDescription, onClick as () -> Unit,
                                dpadOrderedFocusNavigation(
                                    modifier, iconFocus, focusList, null, null, null, composer, 0, 28
                                ),
                                iconFocus, false, Color.Transparent, null, null, composer, 8, 480
                            )
                            composer.endReplaceGroup()
                        }

                        5 -> {
                            composer.startReplaceGroup(-195983373)
                            // The more menu's content receives both onAction and onMore, unlike
                            // the add menu, which receives onAction only.
                            `TvMainTopBar$MenuButton`(
                                modifier,
                                focusList,
                                menuWidth,
                                painterResource(R.drawable.ic_more_vert_24dp, composer, 0),
                                stringResource(R.string.action_more, composer),
                                iconFocus,
                                rememberComposableLambda(
                                    1362922788,
                                    TvMainTopBarMoreMenuContent(onAction, onMore),
                                    composer
                                ),
                                composer
                            )
                            composer.endReplaceGroup()
                        }

                        else -> {
                            // An ordinal above 5 still opens and closes a group before throwing,
                            // which keeps the group structure balanced.
                            composer.startReplaceGroup(-196062145)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    composer.endMovableGroup()
                }
                composer.endReplaceGroup()
            } else {
                // In search mode, an empty group takes the place of the buttons.
                composer.startReplaceGroup(1386115268)
                composer.endReplaceGroup()
            }
        } else {
            // Skipping leaves the buttons emitted by the previous composition in place.
            composer.skipToGroupEnd()
        }
    }
}
