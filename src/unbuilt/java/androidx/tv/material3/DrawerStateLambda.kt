/*
 * Implements one two-argument function object whose classId picks among many unrelated bodies, so
 * a single class stands in for many separate lambdas. The bodies fall into three groups. Saver
 * callbacks turn a DrawerState, TextMotion.Linearity or TextFieldValue into saveable values.
 * Setters push one property from a composition onto the view holder of an AndroidView layout node.
 * Composable bodies take a GapComposer and an Int of change flags, then either emit a Text, a
 * WebView or an Icon or skip their group. Every case casts both arguments with as, so a mismatched
 * type throws ClassCastException.
 */
package androidx.tv.material3

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.SaversKt
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.viewinterop.AndroidView_androidKt
import androidx.lifecycle.LifecycleOwner
import androidx.room.util.TableInfoKt
import androidx.savedstate.SavedStateRegistryOwner
import coil3.util.DrawableUtils
import com.belvetec.ang.ui.mobile.AssetDeleteTarget
import io.github.acidefluorhydrique.v2rayng.R

/** Shared two-argument lambda; [classId] selects which body runs. */
class DrawerStateLambda(private val classId: Byte) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // classId is fixed at construction, so each instance always runs the same branch. Ids
        // outside 0 to 28, including every negative Byte, fall through to the else branch.
        when (classId.toInt()) {
            // Saver body for DrawerState: the first argument is ignored, and the saved value is
            // just the current DrawerValue, which the restore lambda in DrawerState.Saver turns
            // back into a DrawerState.
            0 ->
                return (second as DrawerState).currentValue
            // Returns the value wrapped by a TextMotion.Linearity; the first argument is ignored
            // here too.
            1 ->
                return (second as TextMotion.Linearity).value
            2 -> {
                val holder = first as SaveableHolder
                val value = second as TextFieldValue
                // Saves a TextFieldValue as a two-element list. Index 0 holds the annotated string
                // and index 1 the selection, each passed through its own saver with the same
                // holder, so whatever restores the list has to read them back in this order.
                return arrayListOf<Any?>(
                    SaversKt.save(value.annotatedString, SaversKt.AnnotatedStringSaver, holder),
                    SaversKt.save(TextRange(value.selection), SaversKt.TextRangeSaver, holder),
                )
            }
            3 -> {
                // Setter cases 3 to 12 share one shape: look up the view factory holder of the
                // layout node given as the first argument and hand it the second argument.
                AndroidView_androidKt.requireViewFactoryHolder(first as LayoutNode).setDensity(
                    second as Density,
                )
                // Setters return Unit because the function type must return a value.
                return Unit
            }
            4 -> {
                AndroidView_androidKt.requireViewFactoryHolder(first as LayoutNode).setLifecycleOwner(
                    second as LifecycleOwner,
                )
                return Unit
            }
            5 -> {
                AndroidView_androidKt.requireViewFactoryHolder(first as LayoutNode).setSavedStateRegistryOwner(
                    second as SavedStateRegistryOwner,
                )
                return Unit
            }
            6 -> {
                val node = first as LayoutNode
                val direction = second as LayoutDirection
                val view: View = AndroidView_androidKt.requireViewFactoryHolder(node)
                // Maps the Compose direction onto the View constants: Ltr becomes 0 and Rtl
                // becomes 1, matching View.LAYOUT_DIRECTION_LTR and View.LAYOUT_DIRECTION_RTL. The
                // when is exhaustive, so no other value reaches the setter.
                view.layoutDirection = when (direction) {
                    LayoutDirection.Ltr -> 0
                    LayoutDirection.Rtl -> 1
                }
                return Unit
            }
            7 -> {
                AndroidView_androidKt.requireViewFactoryHolder(first as LayoutNode).setResetBlock(
                    second as Function1<View, Unit>,
                )
                return Unit
            }
            // Ids 8 and 10 run the same body, as do 9 and 11, so either id of a pair behaves
            // identically.
            8, 10 -> {
                AndroidView_androidKt.requireViewFactoryHolder(first as LayoutNode).setUpdateBlock(
                    second as Function1<View, Unit>,
                )
                return Unit
            }
            9, 11 -> {
                AndroidView_androidKt.requireViewFactoryHolder(first as LayoutNode).setReleaseBlock(
                    second as Function1<View, Unit>,
                )
                return Unit
            }
            12 -> {
                AndroidView_androidKt.requireViewFactoryHolder(first as LayoutNode).setModifier(
                    second as Modifier,
                )
                return Unit
            }
            // Ids 13 and 14 emit nothing. When the composer says the body should run, there is
            // nothing to do; otherwise the group is skipped.
            13, 14 -> {
                val composer = first as GapComposer
                val flags = second as Int
                // The low bits of flags pick the arguments. Flags 2 gives (0, false), flags 3
                // gives (1, true) and flags 0 gives (0, true); only bit 0 and whether the low two
                // bits equal 2 matter.
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Skipping to the group end keeps the composer's position in its slot table in
                    // step when the body does not run.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A null target yields an empty list. Otherwise the list holds the guid followed by
            // the name, in that order.
            15 ->
                return (second as AssetDeleteTarget?)?.let { target ->
                    listOf(target.guid, target.name)
                } ?: emptyList<Any?>()
            16 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Shows the open source licence title text as a plain Text; every other
                    // styling argument is left at zero or null.
                    TextKt.Text_Nvy7gAk(
                        DrawableUtils.stringResource(R.string.title_oss_license, composer),
                        null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The view factory is remembered so it is created only once per composition.
                    var factory = composer.rememberedValue()
                    // Composer.Empty means nothing has been stored in this slot yet, so the
                    // factory lambda is built and stored once. Later recompositions reuse the
                    // stored lambda, so AndroidView does not see a new factory each time.
                    if (factory === Composer.Companion.Empty) {
                        factory = { context: Context ->
                            WebView(context).also { webView ->
                                val file = buildString {
                                    // The page comes from the app's bundled assets through a file
                                    // URL rather than from the network.
                                    append("file:///android_asset/webview/open_source_licenses.html")
                                }
                                // loadUrl runs only when the factory creates a new WebView, not on
                                // every recomposition.
                                webView.loadUrl(file)
                            }
                        }
                        composer.updateRememberedValue(factory)
                    }
                    // The WebView fills the available width and gets a 300 dp height bound through
                    // heightIn.
                    AndroidView_androidKt.AndroidView(
                        factory as Function1<Context, View>,
                        SizeKt.`heightIn_VpY3zN4$default`(
                            SizeKt.fillMaxWidth(Modifier, 1.0f),
                            300.0f,
                            0.0f,
                            2,
                        ),
                        null,
                        composer,
                        54,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Icon cases 18 to 28 and the else branch differ only in drawable, content
                    // description and, for 25, tint. Each loads its painter and string from
                    // resources through the same composer and skips the group when it should not
                    // run.
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_search_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_search, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Unlike its siblings, this icon passes a null content description, so
                    // accessibility services get no label for it.
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_more_vert_24dp, composer, 0),
                        null,
                        null, 0L, composer, 56, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_restore_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_refresh, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_copy, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_copy_log, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_share_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_share_log, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                val composer = first as GapComposer
                val flags = second as Int
                // Ids 18, 23 and 26 render the same search drawable with the same description; 28
                // reuses the drawable with a file chooser description.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_search_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_search, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_delete_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_clear_log, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Where the other icons pass 0L for colour, this one reads the current
                    // MaterialTheme from the composition and tints with its onSurfaceVariant
                    // colour, so the tint follows theme changes.
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_about_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_per_app_proxy_information, composer),
                        null,
                        (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values)
                            .colorScheme.onSurfaceVariant,
                        composer, 8, 4,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_search_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_search, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_more_vert_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_more, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Same search drawable as 18, 23 and 26, but labelled with the file chooser
                    // title instead of the search description.
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_search_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.title_file_chooser, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any id not matched above, including every negative Byte and every value from 29
                // upward, shows the check icon with the save description.
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc(
                        TableInfoKt.painterResource(R.drawable.ic_fab_check, composer, 0),
                        DrawableUtils.stringResource(R.string.acc_save, composer),
                        null, 0L, composer, 8, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
