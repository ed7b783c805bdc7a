/*
 * Lays out the main content of the per-app proxy screen inside the padding the caller supplies. A
 * column holds three parts: a full-width Surface with the settings row, a divider, and a
 * LazyColumn of apps with a vertical scrollbar bound to listState. The settings row is the classId
 * 0 variant of PerAppSettingsRowContent, built from the captured switch
 * states and callbacks. The list's item content is remembered against the app list, the selected
 * set and the toggle callback.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.`MaterialTheme$Values`
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.room.util.TableInfoKt
import coil3.util.LifecyclesKt
import kotlin.collections.MapsKt__MapsKt

class PerAppProxyScreenContent(
    val listState: LazyListState,
    val apps: List<*>,
    val selectedPackages: Set<*>,
    val onAppToggle: Function1<String, Unit>,
    val onIconClick: Function0<Unit>,
    val perAppEnabled: Boolean,
    val onPerAppEnabledChange: Function1<Boolean, Unit>,
    val bypassMode: Boolean,
    val onBypassModeChange: Function1<Boolean, Unit>
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(paddingArg: Any?, composerArg: Any?, changedArg: Any?) {
        val values = paddingArg as PaddingValues
        val composer = composerArg as GapComposer
        var changed = changedArg as Int
        // If the caller left bits 2 and 4 clear, this body compares the PaddingValues itself: 4
        // means changed and 2 means unchanged. For example, flags 0 with equal values give 2, and
        // 2 and 0x13 = 2 is not 18, so the content runs.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(values)) 4 else 2
        }
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            val fillMaxSize = SizeKt.FillWholeMaxSize
            // Fills the whole space, inset by the incoming padding values.
            val modifier = OffsetKt.padding(fillMaxSize, values)
            val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, `Alignment$Companion`.Start, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val locals = composer.currentCompositionLocalScope()
            val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
            // Opens the column node, creating it only while inserting. The setters follow in the
            // same order as the other layouts, with the modifier applied after reconcile.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Stack.set_impl(composer, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Stack.set_impl(composer, locals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            Stack.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
            Stack.reconcile_impl(composer)
            Stack.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
            // The Surface takes its color from the current MaterialTheme's colorScheme.surface.
            // Its content is the settings row, wrapped in a remembered composable lambda.
            SurfaceKt.Surface_T9BRK9s(SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f), null,
                (composer.consume(MaterialThemeKt._localMaterialTheme) as `MaterialTheme$Values`).colorScheme.surface,
                0L, 0.0f, 0.0f, null,
                Expect_jvmKt.rememberComposableLambda(-1337570167,
                    PerAppSettingsRowContent(onIconClick, perAppEnabled, onPerAppEnabledChange,
                        bypassMode, onBypassModeChange), composer), composer,
                12582918, 122)
            TableInfoKt.AppDivider(null, composer, 0, 1)
            val state = listState
            // The list uses the same fill-max-size base as the column, plus a scrollbar that
            // follows listState.
            val listModifier = MapsKt__MapsKt.`verticalScrollbar$default`(fillMaxSize, state)
            val contentPadding = TableInfoKt.NavigationBarsBottomPadding(composer)
            val list = apps
            // The list and set are compared with changedInstance and the callback with changed.
            // They are combined with a non-short-circuit or, so every comparison runs and records
            // its input.
            val listChanged = composer.changedInstance(list)
            val set = selectedPackages
            val setChanged = listChanged or composer.changedInstance(set)
            val function = onAppToggle
            val anyChanged = setChanged or composer.changed(function)
            var content = composer.rememberedValue()
            // The item content is rebuilt on first composition, or whenever the app list, the
            // selected set or onAppToggle differs.
            if (anyChanged || content === `Composer$Companion`.Empty) {
                content = AppPickerActivityKtExternalSyntheticLambda4(list, set, function, 1.toByte())
                composer.updateRememberedValue(content)
            }
            LifecyclesKt.LazyColumn(listModifier, state, contentPadding, null, null, null, false, null, null,
                content as Function1<*, *>, composer, 0, 1016)
            // Closes the column node opened above.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
