/*
 * Holds one of three composable bodies and picks which one to run from classId, which each
 * constructor sets. Value 0 draws the per-app settings row: two labelled switches and an icon
 * button. Value 1 draws an outlined text field container. Value 2 forwards to MainBottomBar. The
 * fields first, second, third, firstFlag and secondFlag mean different things under each
 * constructor, and invoke casts them back to the types that branch expects. Callers pass the
 * composer as composerArg and an Int of changed flags as changedArg.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.tv.material3.`DrawerState$$ExternalSyntheticLambda0`
import coil3.util.DrawableUtils
import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`
import io.github.acidefluorhydrique.v2rayng.R
import okio.`Options$Companion`

class PerAppSettingsRowContent : Function2<Any?, Any?, Unit> {
    /**
     * Chooses the branch in invoke. Only 0 and 1 have their own branches, so any other value takes
     * the else branch, which expects the layout the title constructor stores.
     */
    val classId: Byte
    /**
     * Holds the title, onIconClick or interactionSource, depending on the constructor. A classId
     * that does not match the constructor would make the cast in invoke throw ClassCastException.
     */
    val first: Any?
    val firstFlag: Boolean
    /**
     * Holds secondFlag: the bypass-mode switch state for classId 0, isError for classId 1, and the
     * second MainBottomBar flag for classId 2.
     */
    val secondFlag: Boolean
    /**
     * Holds the action callback, onPerAppEnabledChange or the TextFieldColors. The third field
     * holds the modifier, onBypassModeChange or the Shape.
     */
    val second: Any?
    val third: Any?

    constructor(
        title: String,
        firstFlag: Boolean,
        secondFlag: Boolean,
        onAction: Function1<*, *>,
        modifier: Modifier,
        changedFlags: Int
    ) {
        // Sets classId 2, so this instance takes the else branch, which reads first as String and
        // third as Modifier.
        classId = 2
        first = title
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        second = onAction
        third = modifier
    }

    /**
     * Builds the settings-row variant. The two Boolean arguments go into firstFlag and secondFlag
     * and drive the two switches.
     */
    constructor(
        onIconClick: Function0<*>,
        perAppEnabled: Boolean,
        onPerAppEnabledChange: Function1<*, *>,
        bypassMode: Boolean,
        onBypassModeChange: Function1<*, *>
    ) {
        classId = 0
        first = onIconClick
        firstFlag = perAppEnabled
        second = onPerAppEnabledChange
        secondFlag = bypassMode
        third = onBypassModeChange
    }

    /**
     * Builds the text field container variant. Enabled and isError are passed to Container_4EFweAY
     * in that order.
     */
    constructor(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: MutableInteractionSourceImpl,
        colors: TextFieldColors,
        shape: Shape
    ) {
        classId = 1
        firstFlag = enabled
        secondFlag = isError
        first = interactionSource
        second = colors
        third = shape
    }

    override fun invoke(composerArg: Any?, changedArg: Any?) {
        when (classId.toInt()) {
            0 -> {
                val onIconClick = first as Function0<*>
                val onPerAppEnabledChange = second as Function1<*, *>
                val onBypassModeChange = third as Function1<*, *>
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // When shouldExecute returns false, the group is skipped through skipToGroupEnd.
                // For example, changed = 2 gives shouldExecute(0, false).
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // The outer row fills the full width and gets padding values of 16 and 8.
                    val rowModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f, 8.0f)
                    val centerVertically = `Alignment$Companion`.CenterVertically
                    // SpaceEvenly spreads the two weighted switch groups and the trailing icon
                    // button across the row, with children centred vertically.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.SpaceEvenly, centerVertically, composer, 54)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                    // Starts the outer row's node. A new LayoutNode is created only while
                    // inserting; otherwise the existing node is reused. The node must exist before
                    // the setters below write its measure policy, locals, key hash and modifier.
                    // It stays open until the matching end(true) after the icon button.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val nodeConstructor = LayoutNode.Constructor
                    if (inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    Stack.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Stack.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    Stack.set_impl(composer, rowKeyHash, setKeyHash)
                    // Runs between the key-hash setter and the modifier setter, so the modifier is
                    // applied last.
                    Stack.reconcile_impl(composer)
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    Stack.set_impl(composer, rowMaterialized, setModifier)

                    // Per-app proxy switch
                    val enableModifier = RowScope.`weight$default`()
                    val start = OffsetKt.Start
                    val enablePolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
                    val enableKeyHash = composer.compositeKeyHashCode.hashCode()
                    val enableLocals = composer.currentCompositionLocalScope()
                    val enableMaterialized = ZIndexModifierKt.materializeModifier(composer, enableModifier)
                    // Opens the enable group's node in the same create-or-reuse way as the outer
                    // row. Its children are the label, a spacer and the switch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, enablePolicy, setMeasurePolicy)
                    Stack.set_impl(composer, enableLocals, setLocals)
                    `ToNumberPolicy$EnumUnboxingLocalUtility`.m(enableKeyHash, composer, setKeyHash, composer)
                    Stack.set_impl(composer, enableMaterialized, setModifier)
                    val enableLabel = DrawableUtils.stringResource(R.string.per_app_proxy_settings_enable, composer)
                    val enableStyle = TabKt.getTypography(composer).bodyMedium
                    TextKt.Text_Nvy7gAk(enableLabel, null, TabKt.getColorScheme(composer).onSurface, 0L, null, 0L, null, 0L,
                        0, false, 0, 0, null, enableStyle, composer, 0, 0, 131066)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                    // Draws the switch at 65 percent of its normal size in both axes.
                    val enableSwitchModifier = ClipKt.scale(companion, 0.65f, 0.65f)
                    val enableColors = TabKt.colors_V1nXRL4(TabKt.getColorScheme(composer).onSecondary,
                        TabKt.getColorScheme(composer).secondary, composer)
                    // The switch shows firstFlag and reports toggles to onPerAppEnabledChange. It
                    // changes position only when a new perAppEnabled value arrives through a fresh
                    // instance.
                    TabKt.Switch(firstFlag, onPerAppEnabledChange, enableSwitchModifier, false, enableColors, composer, 384, 88)
                    // Closes the enable group opened above, keeping node starts and ends paired.
                    // The 16-unit spacer after it separates the two groups.
                    composer.end(true)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 16.0f))

                    // Bypass mode switch
                    val bypassModifier = RowScope.`weight$default`()
                    val bypassPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
                    val bypassKeyHash = composer.compositeKeyHashCode.hashCode()
                    val bypassLocals = composer.currentCompositionLocalScope()
                    val bypassMaterialized = ZIndexModifierKt.materializeModifier(composer, bypassModifier)
                    // Opens the bypass group with the same layout as the enable group but a
                    // different label and callback.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, bypassPolicy, setMeasurePolicy)
                    Stack.set_impl(composer, bypassLocals, setLocals)
                    `ToNumberPolicy$EnumUnboxingLocalUtility`.m(bypassKeyHash, composer, setKeyHash, composer)
                    Stack.set_impl(composer, bypassMaterialized, setModifier)
                    val bypassLabel = DrawableUtils.stringResource(R.string.switch_bypass_apps_mode, composer)
                    val bypassStyle = TabKt.getTypography(composer).bodyMedium
                    TextKt.Text_Nvy7gAk(bypassLabel, null, TabKt.getColorScheme(composer).onSurface, 0L, null, 0L, null, 0L,
                        0, false, 0, 0, null, bypassStyle, composer, 0, 0, 131066)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                    val bypassSwitchModifier = ClipKt.scale(companion, 0.65f, 0.65f)
                    val bypassColors = TabKt.colors_V1nXRL4(TabKt.getColorScheme(composer).onSecondary,
                        TabKt.getColorScheme(composer).secondary, composer)
                    // Shows secondFlag (bypass mode) and reports toggles to onBypassModeChange.
                    TabKt.Switch(secondFlag, onBypassModeChange, bypassSwitchModifier, false, bypassColors, composer, 384, 88)
                    // Closes the bypass group; the outer row is still open.
                    composer.end(true)

                    // Icon content is created once and cached
                    var iconContent = AboutActivityKt.`lambda$1321238215`
                    if (iconContent == null) {
                        val iconBody = `DrawerState$$ExternalSyntheticLambda0`(25.toByte())
                        iconContent = ComposableLambdaImpl(1321238215, false, iconBody)
                        AboutActivityKt.`lambda$1321238215` = iconContent
                    }
                    // The icon button calls onIconClick and uses the cached composable lambda as
                    // its content.
                    TabKt.IconButton(onIconClick, null, false, null, null, iconContent, composer, 1572864, 62)
                    // Closes the outer row opened before the two groups.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Draws only an outlined text field container from the stored enabled and isError
            // flags, interaction source, colors and shape. It is skipped under the same
            // changed-flag test as branch 0.
            1 -> {
                val interactionSource = first as MutableInteractionSourceImpl
                val colors = second as TextFieldColors
                val shape = third as Shape
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    OutlinedTextFieldDefaults.INSTANCE.Container_4EFweAY(firstFlag, secondFlag, interactionSource, null,
                        colors, shape, 0.0f, 0.0f, composer, 100663296, 200)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Does not read changedArg. The flags for MainBottomBar come from
                // Stack.updateChangedFlags(1), and MainBottomBar runs without a shouldExecute
                // check.
                val title = first as String
                val onAction = second as Function1<*, *>
                val modifier = third as Modifier
                val composer = composerArg as GapComposer
                val updateChangedFlags = Stack.updateChangedFlags(1)
                `Options$Companion`.MainBottomBar(title, firstFlag, secondFlag, onAction, modifier, composer, updateChangedFlags)
            }
        }
    }
}
