/*
 * Runs one of several composable bodies from a single class, chosen by the byte id stored at
 * construction. The bodies are an About screen list, a context-menu item, a cursor-drawing
 * modifier, an app picker list, two toolbar action rows with dropdown menus, an add-asset menu, a
 * subscription edit form, mode menu items, server-editor toolbar buttons, the Masque and Trojan
 * server forms, and a settings list dialog. Each dedicated constructor fixes the id and spreads
 * its four arguments across the four captured slots, while the general constructor takes the id as
 * an argument. invoke casts the slots back to the types its branch expects, so the id and the slot
 * contents must agree or a cast fails. Every branch first asks the composer whether to run, and
 * otherwise skips its group so remembered slots stay aligned across recompositions.
 */
package com.belvetec.ang.ui.mobile

import android.content.Context
import androidx.camera.core.`CameraX$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuPopupPositionProviderKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.internal.InlineClassHelperKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.`ThumbNode$onAttach$1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.LazyWindowInfo
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.BundleKt
import androidx.room.util.TableInfoKt
import androidx.tv.material3.`DrawerState$$ExternalSyntheticLambda0`
import androidx.tv.material3.`SurfaceImplKt$$ExternalSyntheticLambda6`
import coil3.util.DrawableUtils
import coil3.util.LifecyclesKt
import com.belvetec.ang.ui.mobile.compose.EditorFocus
import com.belvetec.ang.ui.mobile.main.component.`MainServerPagerKt$$ExternalSyntheticLambda0`
import com.belvetec.ang.ui.mobile.server.BaseServerActivity
import com.belvetec.ang.ui.mobile.server.BaseServerActivity.FieldOptions
import com.belvetec.ang.ui.mobile.server.ServerMasqueActivity
import com.belvetec.ang.ui.mobile.server.`ServerMasqueActivity$$ExternalSyntheticLambda1`
import com.belvetec.ang.ui.mobile.server.ServerTrojanActivity
import com.belvetec.ang.ui.mobile.server.`ServerTrojanActivity$$ExternalSyntheticLambda1`
import com.belvetec.ang.ui.mobile.server.ServerUiState
import com.belvetec.ang.ui.tv.compose.`DpadFocusKt$$ExternalSyntheticLambda1`
import com.belvetec.ang.ui.tv.main.TvTextSlotContent
import com.belvetec.ang.ui.tv.main.StateResetAction
import com.belvetec.ang.ui.tv.main.`TvMainScreenKt$$ExternalSyntheticLambda6`
import com.belvetec.ang.ui.tv.main.`TvMainTopBarKt$$ExternalSyntheticLambda15`
import com.belvetec.ang.ui.tv.settings.`TvSettingsRows$$ExternalSyntheticLambda10`
import com.belvetec.ang.vm.AboutViewModel
import io.github.acidefluorhydrique.v2rayng.R
import kotlin.ExceptionsKt
import kotlin.collections.MapsKt__MapsKt
import kotlin.sequences.SequencesKt__SequencesJVMKt
import kotlinx.coroutines.CoroutineScope
import okio.Options

/**
 * Implements a three-argument function so that it can stand in for a composable lambda taking one
 * parameter plus the composer and the changed flags. param carries that one parameter: padding,
 * menu colors, a modifier or a dismiss callback. Branches 4, 5, 6, 8, 9, 10 and 11 never read
 * param.
 */
class AboutActivityLambda1 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which captured composable body runs in invoke
    @JvmField val `$r8$classId`: Byte
    /**
     * These four untyped slots mean different things for each id. For example, id 9 keeps the
     * activity in f$0 and the delete-dialog state in f$3, while id 7 keeps the remarks state in
     * f$3 and the url state in f$0. Only invoke reads them, always after casting.
     */
    @JvmField val `f$3`: Any?
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?

    constructor(activity: BaseServerActivity, state: MutableState<*>, focus: EditorFocus, function: Function0<*>) {
        this.`$r8$classId` = 9
        this.`f$0` = activity
        this.`f$3` = state
        this.`f$1` = focus
        this.`f$2` = function
    }

    /**
     * Builds id 4. The toggle state goes into f$3, the menu-expanded state into f$0, the first
     * callback into f$2 and the second into f$1. Case 4 passes f$2 then f$1 to the menu content,
     * so the argument order here is the order the menu receives.
     */
    constructor(state: MutableState<*>, state1: MutableState<*>, function: Function0<*>, function1: Function0<*>) {
        this.`$r8$classId` = 4
        this.`f$3` = state
        this.`f$0` = state1
        this.`f$2` = function
        this.`f$1` = function1
    }

    /**
     * Builds id 6, a menu state and three callbacks. Case 6 hands f$2, f$0 and f$1 to its
     * selection handler in that order, which matches this constructor's function, function1 and
     * function2 order.
     */
    constructor(state: MutableState<*>, function: Function0<*>, function1: Function0<*>, function2: Function0<*>) {
        this.`$r8$classId` = 6
        this.`f$3` = state
        this.`f$2` = function
        this.`f$0` = function1
        this.`f$1` = function2
    }

    /**
     * Builds id 7 from four states. f$3 holds the remarks text, f$0 the url text, f$1 the remarks
     * error flag and f$2 the url error flag. Passing them in another order would bind a field to
     * the wrong text or error.
     */
    constructor(state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) {
        this.`$r8$classId` = 7
        this.`f$3` = state
        this.`f$0` = state1
        this.`f$1` = state2
        this.`f$2` = state3
    }

    /**
     * General form that stores the id as given and the arguments in slot order. It is the only way
     * to build ids 0, 2, 3, 10, 11 and the fallback dialog branch. The caller must match the types
     * each case casts to; id 0, for example, needs a view model, a context, a callback and a
     * state, in that order.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, classId: Byte) {
        this.`$r8$classId` = classId
        this.`f$0` = first
        this.`f$1` = second
        this.`f$2` = third
        this.`f$3` = fourth
    }

    /**
     * Builds id 8. The mode list goes into f$0 and the selection callback into f$1, while the
     * focus owner goes into f$2 and the state into f$3, which is the reverse of the argument order
     * for those two.
     */
    constructor(list: List<*>, function: Function1<*, *>, state: MutableState<*>, owner: FocusOwner) {
        this.`$r8$classId` = 8
        this.`f$0` = list
        this.`f$1` = function
        this.`f$3` = state
        this.`f$2` = owner
    }

    /**
     * Builds id 5. The action callback goes into f$2, the menu-expanded state into f$3, the
     * selection callback into f$0 and the second state into f$1, which is the layout case 5 reads.
     */
    constructor(function: Function0<*>, state: MutableState<*>, function1: Function1<*, *>, state1: MutableState<*>) {
        this.`$r8$classId` = 5
        this.`f$2` = function
        this.`f$3` = state
        this.`f$0` = function1
        this.`f$1` = state1
    }

    /**
     * Builds id 1. The label provider goes into f$0, the scope into f$1, the leading icon into f$3
     * and the click callback into f$2.
     */
    constructor(function: Function2<*, *, *>, scope: ContextMenuScope, function1: Function3<*, *, *, *>, function2: Function0<*>) {
        this.`$r8$classId` = 1
        this.`f$0` = function
        this.`f$1` = scope
        this.`f$3` = function1
        this.`f$2` = function2
    }

    /**
     * composerParam is the current composer and changedParam the changed-flag int from the caller.
     * Every branch returns Unit except id 2, which returns a Modifier. Each branch closes any node
     * or group it opens before returning, so the composer's group nesting stays balanced.
     */
    override fun invoke(param: Any?, composerParam: Any?, changedParam: Any?): Any? {
        // Starts as the plain Modifier. Branch 2 replaces it only when a cursor is drawn and
        // otherwise returns it as is. Branches 4 and 5 use it as the box modifier.
        var modifier: Modifier = Modifier
        // The node setters and the node constructor are read once here so that the layout-node
        // emission in branches 0, 4, 5 and 7 can apply them in the same fixed sequence.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        // rememberedValue returns this sentinel for a slot that has never been written. Every
        // remember block compares against it by identity to decide whether it must build its
        // value.
        val empty = Composer.Empty
        // Dispatches on the id fixed at construction. Any value not listed, such as 12, falls
        // through to the settings list dialog branch.
        when (`$r8$classId`.toInt()) {
            0 -> {
                // About screen: a scrolling column of menu rows, then version information and a
                // bottom spacer.
                val viewModel = `f$0` as AboutViewModel
                val context = `f$1` as Context
                val onTranslatorsClick = `f$2` as Function0<*>
                val ossLicenseState = `f$3` as MutableState<*>
                val values = param as PaddingValues
                val composer = composerParam as GapComposer
                var changedFlags = changedParam as Int
                // When the caller left the param bits under mask 6 at zero, the branch checks the
                // padding itself, adding 4 if it changed and 2 if not. With changedParam 0 and
                // unchanged padding this gives 2, and 2 and 0x13 is 2 rather than 18, so
                // shouldExecute receives true.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (composer.changed(values)) 4 else 2
                }
                // With flags 18, 18 and 0x13 is 18, so shouldExecute receives false and the
                // composer may skip the body. When it skips, the rows emitted earlier and their
                // remembered handlers are kept unchanged.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // The scaffold padding is applied inside the full-size modifier, and scrolling
                    // is then added with a scroll state remembered by this composer.
                    val columnModifier = ImageKt.`scroll$default`(
                        OffsetKt.padding(SizeKt.FillWholeMaxSize, values),
                        ImageKt.rememberScrollState(composer), true
                    )
                    // Column node emission: the measure policy, composition locals and key hash
                    // are set on the new or reused layout node, reconcile runs, and then the
                    // modifier is set. composer.end(true) near the bottom of the branch closes
                    // this node.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    // The 64-bit composite key hash is folded into an Int with Long.hashCode
                    // before it is stored on the node.
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val localScope = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                    // A node is created only while the composer is inserting, on first
                    // composition. Later passes reuse the existing node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Stack.set_impl(composer, localScope, setResolvedCompositionLocals)
                    Stack.set_impl(composer, keyHash, setCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, materialized, setModifier)

                    val sourcePainter = TableInfoKt.painterResource(R.drawable.ic_source_code_24dp, composer, 0)
                    val sourceTitle = DrawableUtils.stringResource(R.string.title_source_code, composer)
                    // The source-code handler is rebuilt only when the view model or context
                    // instance changes, and is otherwise reused from the slot. The byte passed to
                    // the lambda differs for each row: 2 here, then 3, 4 and 1 for the rows below.
                    val sourceChanged = composer.changedInstance(viewModel) or composer.changedInstance(context)
                    var onSourceClick = composer.rememberedValue()
                    if (sourceChanged || onSourceClick === empty) {
                        onSourceClick = `CameraX$$ExternalSyntheticLambda0`(viewModel, context, 2.toByte())
                        composer.updateRememberedValue(onSourceClick)
                    }
                    ExceptionsKt.SettingsMenuItem(sourcePainter, sourceTitle, onSourceClick as Function0<*>, null, null, composer, 8, 24)

                    val licensePainter = TableInfoKt.painterResource(R.drawable.license_24px, composer, 0)
                    val licenseTitle = DrawableUtils.stringResource(R.string.title_oss_license, composer)
                    var onLicenseClick = composer.rememberedValue()
                    // The license handler has no change keys, so it is built only on first
                    // composition and keeps the license state captured at that time.
                    if (onLicenseClick === empty) {
                        onLicenseClick = AboutActivityLambda2(ossLicenseState, 14.toByte())
                        composer.updateRememberedValue(onLicenseClick)
                    }
                    ExceptionsKt.SettingsMenuItem(licensePainter, licenseTitle, onLicenseClick as Function0<*>, null, null, composer, 392, 24)

                    // The translators row passes the caller's callback straight through, so this
                    // row has no remember block.
                    ExceptionsKt.SettingsMenuItem(
                        TableInfoKt.painterResource(R.drawable.ic_translate_24dp, composer, 0),
                        DrawableUtils.stringResource(R.string.title_translators, composer),
                        onTranslatorsClick, null, null, composer, 8, 24
                    )

                    val feedbackPainter = TableInfoKt.painterResource(R.drawable.ic_feedback_24dp, composer, 0)
                    val feedbackTitle = DrawableUtils.stringResource(R.string.title_pref_feedback, composer)
                    val feedbackChanged = composer.changedInstance(viewModel) or composer.changedInstance(context)
                    var onFeedbackClick = composer.rememberedValue()
                    if (feedbackChanged || onFeedbackClick === empty) {
                        onFeedbackClick = `CameraX$$ExternalSyntheticLambda0`(viewModel, context, 3.toByte())
                        composer.updateRememberedValue(onFeedbackClick)
                    }
                    ExceptionsKt.SettingsMenuItem(feedbackPainter, feedbackTitle, onFeedbackClick as Function0<*>, null, null, composer, 8, 24)

                    val channelPainter = TableInfoKt.painterResource(R.drawable.ic_telegram_24dp, composer, 0)
                    val channelTitle = DrawableUtils.stringResource(R.string.title_tg_channel, composer)
                    val channelChanged = composer.changedInstance(viewModel) or composer.changedInstance(context)
                    var onChannelClick = composer.rememberedValue()
                    if (channelChanged || onChannelClick === empty) {
                        onChannelClick = `CameraX$$ExternalSyntheticLambda0`(viewModel, context, 4.toByte())
                        composer.updateRememberedValue(onChannelClick)
                    }
                    ExceptionsKt.SettingsMenuItem(channelPainter, channelTitle, onChannelClick as Function0<*>, null, null, composer, 8, 24)

                    val privacyPainter = TableInfoKt.painterResource(R.drawable.ic_privacy_24dp, composer, 0)
                    val privacyTitle = DrawableUtils.stringResource(R.string.title_privacy_policy, composer)
                    val privacyChanged = composer.changedInstance(viewModel) or composer.changedInstance(context)
                    var onPrivacyClick = composer.rememberedValue()
                    if (privacyChanged || onPrivacyClick === empty) {
                        onPrivacyClick = `CameraX$$ExternalSyntheticLambda0`(viewModel, context, 1.toByte())
                        composer.updateRememberedValue(onPrivacyClick)
                    }
                    ExceptionsKt.SettingsMenuItem(privacyPainter, privacyTitle, onPrivacyClick as Function0<*>, null, null, composer, 8, 24)

                    // The version text is read from the view model's delegate and cast to String
                    // each time this body runs. A new value therefore appears on the next
                    // recomposition.
                    TableInfoKt.VersionInfoBlock(
                        viewModel.`versionText$delegate`.value as String, viewModel.appIdText,
                        null, composer, 0, 4
                    )
                    // A bottom spacer is emitted as the last child, and then composer.end(true)
                    // closes the column node opened above.
                    TableInfoKt.NavigationBarsSpacer(null, composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Context-menu item: reads its label from the provider during composition, rejects a
            // blank label, and passes the label, colors, icon and click callback to the shared
            // item renderer.
            1 -> {
                val labelProvider = `f$0` as Function2<Any?, Any?, Any?>
                val leadingIcon = `f$3` as Function3<*, *, *, *>
                val onClick = `f$2` as Function0<*>
                val colors = param as ContextMenuColors
                val composer = composerParam as GapComposer
                var changedFlags = changedParam as Int
                // Applies the same param-bit check as the About branch, this time to the menu
                // colors.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (composer.changed(colors)) 4 else 2
                }
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    val label = labelProvider.invoke(composer, 0) as String
                    // A label that is empty or contains only whitespace stops composition with an
                    // IllegalStateException instead of rendering an empty row.
                    if (label.isBlank()) {
                        InlineClassHelperKt.throwIllegalStateException("Label must not be blank")
                    }
                    // changedFlags is shifted left by 9 and masked with 0x1c00, which keeps its
                    // bits 1 to 3 moved up. For example, 4 becomes 0x800 and 6 becomes 0xc00; any
                    // other bits are dropped.
                    ContextMenuPopupPositionProviderKt.`_lambda$_1571120048`.invoke(
                        label, true, colors, leadingIcon,
                        onClick, composer, changedFlags shl 9 and 0x1c00
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Cursor modifier: opens a replace group here and closes it at the end of the branch.
            // Inside it, one of two inner groups with different keys is used, so the drawing and
            // non-drawing paths keep separate slot layouts.
            2 -> {
                val cursorBrush = `f$0` as SolidColor
                val textFieldState = `f$1` as LegacyTextFieldState
                val textFieldValue = `f$2` as TextFieldValue
                val offsetMapping = `f$3` as OffsetMapping
                val baseModifier = param as Modifier
                val composer = composerParam as GapComposer
                composer.startReplaceGroup(-84507373)
                val blinkEnabled = composer.consume(CompositionLocalsKt.LocalCursorBlinkEnabled) as Boolean
                val blinkChanged = composer.changed(blinkEnabled)
                var animationValue = composer.rememberedValue()
                // The animation state is recreated whenever the blink setting read from the
                // composition local changes.
                if (blinkChanged || animationValue === empty) {
                    animationValue = CursorAnimationState(blinkEnabled)
                    composer.updateRememberedValue(animationValue)
                }
                val cursorAnimation = animationValue as CursorAnimationState
                // 16 is the packed value of an unspecified color
                val brushSpecified = cursorBrush.value.value != 16UL
                // The cursor is drawn only when all four conditions hold: the window is focused,
                // the field has focus, the selection is collapsed, and the brush color is
                // specified. If any one fails, the empty group below is used and no cursor is
                // drawn.
                if ((composer.consume(CompositionLocalsKt.LocalWindowInfo) as LazyWindowInfo).isWindowFocused &&
                    textFieldState.hasFocus && textFieldValue.selection.collapsed && brushSpecified
                ) {
                    composer.startReplaceGroup(-707487962)
                    val annotatedString = textFieldValue.annotatedString
                    val selection = textFieldValue.selection
                    val animationChanged = composer.changedInstance(cursorAnimation)
                    var blinkEffect = composer.rememberedValue()
                    // The effect lambda is rebuilt when a new animation state instance appears.
                    // LaunchedEffect cancels and relaunches it whenever the annotated text or the
                    // selection changes.
                    if (animationChanged || blinkEffect === empty) {
                        blinkEffect = `ThumbNode$onAttach$1`(cursorAnimation, null, 18.toByte())
                        composer.updateRememberedValue(blinkEffect)
                    }
                    Stack.LaunchedEffect(annotatedString, selection, blinkEffect as Function2<*, *, *>, composer)
                    // The draw lambda captures the animation, offset mapping, value, field state
                    // and brush, and is rebuilt when any of them changes by instance or equality.
                    val drawChanged = composer.changedInstance(cursorAnimation) or composer.changedInstance(offsetMapping) or
                        composer.changed(textFieldValue) or composer.changedInstance(textFieldState) or composer.changed(cursorBrush)
                    var drawCursor = composer.rememberedValue()
                    if (drawChanged || drawCursor === empty) {
                        drawCursor = `TvMainScreenKt$$ExternalSyntheticLambda6`(
                            cursorAnimation, offsetMapping, textFieldValue, textFieldState, cursorBrush, 3.toByte()
                        )
                        composer.updateRememberedValue(drawCursor)
                    }
                    // Chains the cursor drawing onto the caller's modifier, so the returned
                    // modifier keeps everything baseModifier already carried.
                    modifier = ClipKt.drawWithContent(baseModifier, drawCursor as Function1<*, *>)
                    composer.end(false)
                } else {
                    // This empty group mirrors the drawing path's group, so the two outcomes
                    // differ only by group key.
                    composer.startReplaceGroup(-705473241)
                    composer.end(false)
                }
                // Closes the outer replace group opened at the start of this branch.
                composer.end(false)
                return modifier
            }
            // App picker: a lazy list inside the scaffold padding, with a scrollbar modifier tied
            // to the same list state the list itself uses.
            3 -> {
                val listState = `f$0` as LazyListState
                val apps = `f$1` as List<*>
                val selected = `f$2` as Set<*>
                val onToggle = `f$3` as Function1<*, *>
                val values = param as PaddingValues
                val composer = composerParam as GapComposer
                var changedFlags = changedParam as Int
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (composer.changed(values)) 4 else 2
                }
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    val listModifier = MapsKt__MapsKt.`verticalScrollbar$default`(
                        OffsetKt.padding(SizeKt.FillWholeMaxSize, values), listState
                    )
                    // The bottom padding from the helper is passed as the list's content padding
                    // rather than through the modifier chain.
                    val contentPadding = TableInfoKt.NavigationBarsBottomPadding(composer)
                    // The item content lambda is rebuilt when the app list, the selected set or
                    // the toggle callback changes, so a new list or selection produces new item
                    // content.
                    val contentChanged = composer.changedInstance(apps) or composer.changedInstance(selected) or
                        composer.changed(onToggle)
                    var listContent = composer.rememberedValue()
                    if (contentChanged || listContent === empty) {
                        listContent = `AppPickerActivityKt$$ExternalSyntheticLambda4`(apps, selected, onToggle, 0.toByte())
                        composer.updateRememberedValue(listContent)
                    }
                    LifecyclesKt.LazyColumn(
                        listModifier, listState, contentPadding, null, null, null, false, null, null,
                        listContent as Function1<*, *>, composer, 0, 1016
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Toolbar actions: a toggle button shown only while the toggle state is false,
            // followed by a box holding a menu button and its dropdown.
            4 -> {
                val toggleState = `f$3` as MutableState<*>
                val menuExpanded = `f$0` as MutableState<*>
                val firstAction = `f$2` as Function0<*>
                val secondAction = `f$1` as Function0<*>
                val composer = composerParam as GapComposer
                val changedFlags = changedParam as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // When the toggle state is true the button is left out, but an empty group
                    // with a different key is still opened. This keeps the slots that follow in
                    // the same place on both paths.
                    if (!(toggleState.value as Boolean)) {
                        composer.startReplaceGroup(-874422921)
                        val toggleChanged = composer.changed(toggleState)
                        var onToggleClick = composer.rememberedValue()
                        if (toggleChanged || onToggleClick === empty) {
                            onToggleClick = AboutActivityLambda2(toggleState, 17.toByte())
                            composer.updateRememberedValue(onToggleClick)
                        }
                        // Static composable content is created once and cached
                        var toggleIcon = AboutActivityKt.`_lambda$_929043864`
                        // The cached icon is stored in a field outside this class, so every
                        // instance that reaches this branch shares one icon lambda.
                        if (toggleIcon == null) {
                            val iconContent = `DrawerState$$ExternalSyntheticLambda0`(18.toByte())
                            toggleIcon = ComposableLambdaImpl(-929043864, false, iconContent)
                            AboutActivityKt.`_lambda$_929043864` = toggleIcon
                        }
                        TabKt.IconButton(onToggleClick as Function0<*>, null, false, null, null, toggleIcon, composer, 1572864, 62)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-874088493)
                        composer.end(false)
                    }
                    // The box node is emitted with the plain Modifier and top-start alignment. The
                    // menu button and dropdown are composed inside it before composer.end(true)
                    // closes it.
                    val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val localScope = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, boxMeasurePolicy, setMeasurePolicy)
                    Stack.set_impl(composer, localScope, setResolvedCompositionLocals)
                    Stack.set_impl(composer, keyHash, setCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, materialized, setModifier)
                    // The open and dismiss handlers have no change keys, so they keep the menu
                    // state captured on first composition.
                    var onMenuClick = composer.rememberedValue()
                    if (onMenuClick === empty) {
                        onMenuClick = AboutActivityLambda2(menuExpanded, 15.toByte())
                        composer.updateRememberedValue(onMenuClick)
                    }
                    var menuIcon = AboutActivityKt.`lambda$1482170387`
                    if (menuIcon == null) {
                        val iconContent = `DrawerState$$ExternalSyntheticLambda0`(19.toByte())
                        menuIcon = ComposableLambdaImpl(1482170387, false, iconContent)
                        AboutActivityKt.`lambda$1482170387` = menuIcon
                    }
                    TabKt.IconButton(onMenuClick as Function0<*>, null, false, null, null, menuIcon, composer, 1572870, 62)
                    // The expanded flag is read here, so changing it recomposes this box and shows
                    // or hides the dropdown.
                    val expanded = menuExpanded.value as Boolean
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = AboutActivityLambda2(menuExpanded, 16.toByte())
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The dropdown's container color is the theme's surface color. Its content is
                    // a remembered composable lambda that captures both callbacks and the expanded
                    // state.
                    TabKt.DropdownMenu_IlH_yew(
                        expanded, onDismiss as Function0<*>, null, null, null, null,
                        (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.surface,
                        0.0f,
                        Expect_jvmKt.rememberComposableLambda(
                            -1109327014,
                            `LogcatActivityKt$$ExternalSyntheticLambda2`(firstAction, secondAction, menuExpanded, 1.toByte()),
                            composer
                        ),
                        composer, 48, 1916
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Same layout as branch 4, except that an action button is always shown first and the
            // menu content receives the selection callback and the second state.
            5 -> {
                val onActionClick = `f$2` as Function0<*>
                val menuExpanded = `f$3` as MutableState<*>
                val onSelect = `f$0` as Function1<*, *>
                val menuState = `f$1` as MutableState<*>
                val composer = composerParam as GapComposer
                val changedFlags = changedParam as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // Each icon lambda is cached under its own field, so branches 4 and 5 never
                    // share icon content.
                    var actionIcon = AboutActivityKt.`lambda$36608836`
                    if (actionIcon == null) {
                        val iconContent = `ScannerActivityKt$$ExternalSyntheticLambda7`(11.toByte())
                        actionIcon = ComposableLambdaImpl(36608836, false, iconContent)
                        AboutActivityKt.`lambda$36608836` = actionIcon
                    }
                    TabKt.IconButton(onActionClick, null, false, null, null, actionIcon, composer, 1572864, 62)
                    // Box node for the menu button and dropdown, emitted and closed the same way
                    // as in branch 4.
                    val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val localScope = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, boxMeasurePolicy, setMeasurePolicy)
                    Stack.set_impl(composer, localScope, setResolvedCompositionLocals)
                    Stack.set_impl(composer, keyHash, setCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, materialized, setModifier)
                    var onMenuClick = composer.rememberedValue()
                    if (onMenuClick === empty) {
                        onMenuClick = ConstantStateSetter(menuExpanded, 19.toByte())
                        composer.updateRememberedValue(onMenuClick)
                    }
                    var menuIcon = AboutActivityKt.`lambda$55992394`
                    if (menuIcon == null) {
                        val iconContent = `ScannerActivityKt$$ExternalSyntheticLambda7`(13.toByte())
                        menuIcon = ComposableLambdaImpl(55992394, false, iconContent)
                        AboutActivityKt.`lambda$55992394` = menuIcon
                    }
                    TabKt.IconButton(onMenuClick as Function0<*>, null, false, null, null, menuIcon, composer, 1572870, 62)
                    // The dropdown visibility comes from the same state that both click handlers
                    // were built with.
                    val expanded = menuExpanded.value as Boolean
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = ConstantStateSetter(menuExpanded, 20.toByte())
                        composer.updateRememberedValue(onDismiss)
                    }
                    TabKt.DropdownMenu_IlH_yew(
                        expanded, onDismiss as Function0<*>, null, null, null, null,
                        (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).colorScheme.surface,
                        0.0f,
                        Expect_jvmKt.rememberComposableLambda(
                            -1585150895,
                            `LogcatActivityKt$$ExternalSyntheticLambda2`(onSelect, menuExpanded, menuState, 4.toByte()),
                            composer
                        ),
                        composer, 48, 1916
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Add-asset menu: shows one item per AddAssetMenuAction entry. The label mapper has no
            // inputs and is built once, while the selection handler is rebuilt when the menu state
            // or any of the three callbacks changes.
            6 -> {
                val menuState = `f$3` as MutableState<*>
                val firstAction = `f$2` as Function0<*>
                val secondAction = `f$0` as Function0<*>
                val thirdAction = `f$1` as Function0<*>
                val composer = composerParam as GapComposer
                val changedFlags = changedParam as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // entries returns every enum value in declaration order, so the menu items
                    // appear in that order.
                    val actions = AddAssetMenuAction.entries
                    var labelOf = composer.rememberedValue()
                    if (labelOf === empty) {
                        labelOf = `DpadFocusKt$$ExternalSyntheticLambda1`(5.toByte())
                        composer.updateRememberedValue(labelOf)
                    }
                    val actionsChanged = composer.changed(menuState) or composer.changed(firstAction) or
                        composer.changed(secondAction) or composer.changed(thirdAction)
                    var onActionSelected = composer.rememberedValue()
                    if (actionsChanged || onActionSelected === empty) {
                        onActionSelected = `SurfaceImplKt$$ExternalSyntheticLambda6`(
                            firstAction, secondAction, thirdAction, menuState, 12.toByte()
                        )
                        composer.updateRememberedValue(onActionSelected)
                    }
                    // Receives the entries, the remembered label mapper and the remembered
                    // selection handler, so no lambda is recreated on a pass where nothing
                    // changed.
                    Options.Companion.AppDropdownMenuItems(actions, labelOf as Function1<*, *>, onActionSelected as Function1<*, *>, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Subscription edit form: two labelled text fields for remarks and url, each showing
            // its own error flag, inside a scrolling column.
            7 -> {
                val remarksState = `f$3` as MutableState<*>
                val urlState = `f$0` as MutableState<*>
                val remarksError = `f$1` as MutableState<*>
                val urlError = `f$2` as MutableState<*>
                val values = param as PaddingValues
                val composer = composerParam as GapComposer
                var changedFlags = changedParam as Int
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (composer.changed(values)) 4 else 2
                }
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // The order of the modifier chain matters. The scaffold padding comes first,
                    // then those same insets are consumed so the IME padding does not add them
                    // again, then scrolling, and finally a padding call with 0 and 8 applied
                    // inside the scrolled content.
                    val columnModifier = OffsetKt.`padding_VpY3zN4$default`(
                        ImageKt.`scroll$default`(
                            OffsetKt.imePadding(
                                OffsetKt.consumeWindowInsets(OffsetKt.padding(SizeKt.FillWholeMaxSize, values), values)
                            ),
                            ImageKt.rememberScrollState(composer), true
                        ),
                        0.0f, 8.0f, 1
                    )
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val localScope = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Stack.set_impl(composer, localScope, setResolvedCompositionLocals)
                    Stack.set_impl(composer, keyHash, setCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, materialized, setModifier)

                    val remarksLabel = DrawableUtils.stringResource(R.string.sub_setting_remarks, composer)
                    val remarks = remarksState.value as String
                    // Each change handler is rebuilt only when its own state object changes, so
                    // editing one field never rebuilds the other field's handler.
                    val remarksChanged = composer.changed(remarksState)
                    var onRemarksChange = composer.rememberedValue()
                    if (remarksChanged || onRemarksChange === empty) {
                        onRemarksChange = StateChangeHandler(remarksState, 22.toByte())
                        composer.updateRememberedValue(onRemarksChange)
                    }
                    // The error flag is read from its state during composition, so setting it
                    // recomposes this field with the new flag.
                    BundleKt.FormTextField_yDE52rk(
                        remarksLabel, remarks, onRemarksChange as Function1<*, *>, null, false, 0, null, 0,
                        remarksError.value as Boolean, null, composer, 0, 760
                    )

                    val urlLabel = DrawableUtils.stringResource(R.string.title_url, composer)
                    val url = urlState.value as String
                    val urlChanged = composer.changed(urlState)
                    var onUrlChange = composer.rememberedValue()
                    if (urlChanged || onUrlChange === empty) {
                        onUrlChange = StateChangeHandler(urlState, 23.toByte())
                        composer.updateRememberedValue(onUrlChange)
                    }
                    BundleKt.FormTextField_yDE52rk(
                        urlLabel, url, onUrlChange as Function1<*, *>, null, false, 0, null, 0,
                        urlError.value as Boolean, null, composer, 0, 760
                    )
                    // A spacer follows the last field, and composer.end(true) then closes the
                    // column node.
                    TableInfoKt.NavigationBarsSpacer(null, composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Mode menu: emits one dropdown item per entry in the list, and an empty list emits
            // none. Remember calls inside the loop are positional, so each item owns the slots at
            // its index across passes.
            8 -> {
                val modes = `f$0` as List<*>
                val onModeSelected = `f$1` as Function1<*, *>
                val menuState = `f$3` as MutableState<*>
                val focusOwner = `f$2` as FocusOwner
                val composer = composerParam as GapComposer
                val changedFlags = changedParam as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    for (mode in modes as Iterable<String>) {
                        val itemText = Expect_jvmKt.rememberComposableLambda(
                            1766686639,
                            TvTextSlotContent(mode, 8.toByte()),
                            composer
                        )
                        // A listener is rebuilt when the callback, this item's mode, the menu
                        // state or the focus owner changes. If the list order changes, an item at
                        // a given index gets a new listener because its mode differs.
                        val listenerChanged = composer.changed(onModeSelected) or composer.changed(mode) or
                            composer.changed(menuState) or composer.changedInstance(focusOwner)
                        var listener = composer.rememberedValue()
                        if (listenerChanged || listener === empty) {
                            listener = `TvMainTopBarKt$$ExternalSyntheticLambda15`(onModeSelected, mode, focusOwner, menuState)
                            composer.updateRememberedValue(listener)
                        }
                        TabKt.DropdownMenuItem(itemText, listener as Function0<*>, null, false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Server editor toolbar: a delete button shown only under a condition, then a save
            // button that is always shown. Each button gets its own modifier from a separate
            // focus.target call.
            9 -> {
                val activity = `f$0` as BaseServerActivity
                val deleteDialogState = `f$3` as MutableState<*>
                val focus = `f$1` as EditorFocus
                val onSave = `f$2` as Function0<*>
                val composer = composerParam as GapComposer
                val changedFlags = changedParam as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The delete button appears only when editGuid is non-empty and the running
                    // flag is false. Otherwise an empty group with a different key keeps the save
                    // button's slots aligned.
                    if (activity.editGuid.isNotEmpty() && !(activity.`isRunning$delegate`.value as Boolean)) {
                        composer.startReplaceGroup(348543904)
                        val changed = composer.changed(deleteDialogState)
                        var onDeleteClick = composer.rememberedValue()
                        if (changed || onDeleteClick === empty) {
                            // The delete handler is rebuilt when the dialog state object changes.
                            onDeleteClick = StateResetAction(deleteDialogState, 17.toByte())
                            composer.updateRememberedValue(onDeleteClick)
                        }
                        val deleteModifier = focus.target(composer)
                        var deleteIcon = SequencesKt__SequencesJVMKt.`lambda$679503351`
                        if (deleteIcon == null) {
                            val iconContent = `MainServerPagerKt$$ExternalSyntheticLambda0`(21.toByte())
                            deleteIcon = ComposableLambdaImpl(679503351, false, iconContent)
                            SequencesKt__SequencesJVMKt.`lambda$679503351` = deleteIcon
                        }
                        TabKt.IconButton(onDeleteClick as Function0<*>, deleteModifier, false, null, null, deleteIcon, composer, 1572864, 60)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(348916772)
                        composer.end(false)
                    }
                    // The save button calls the caller's onSave directly, so no remembered wrapper
                    // is needed.
                    val saveModifier = focus.target(composer)
                    var saveIcon = SequencesKt__SequencesJVMKt.`_lambda$_1977250340`
                    if (saveIcon == null) {
                        val iconContent = `MainServerPagerKt$$ExternalSyntheticLambda0`(22.toByte())
                        saveIcon = ComposableLambdaImpl(-1977250340, false, iconContent)
                        SequencesKt__SequencesJVMKt.`_lambda$_1977250340` = saveIcon
                    }
                    TabKt.IconButton(onSave, saveModifier, false, null, null, saveIcon, composer, 1572864, 60)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Masque server form: basic fields, then protocol fields, then a section header, then
            // the stream security fields.
            10 -> {
                val activity = `f$0` as ServerMasqueActivity
                val state = `f$1` as ServerUiState
                val options = `f$2` as FieldOptions
                val scope = `f$3` as CoroutineScope
                val composer = composerParam as GapComposer
                val changedFlags = changedParam as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    activity.CommonBasicFields(state, composer, 64)
                    activity.MasqueProtocolFields(state, composer, 64)
                    ExceptionsKt.PreferenceGroupHeader(
                        DrawableUtils.stringResource(R.string.server_lab_stream_security, composer),
                        null,
                        composer,
                        0
                    )
                    // The ALPN choices are replaced with a fixed two-item list, and every other
                    // option list is copied by position into a new FieldOptions. The constructor's
                    // parameter order must match these arguments, and the object is rebuilt each
                    // time this body runs.
                    val alpnOptions = Options.Companion.listOf(arrayOf("h2", "h3"))
                    val masqueOptions = FieldOptions(
                        options.networkOptions,
                        options.tcpHeaderOptions,
                        options.kcpHeaderOptions,
                        options.grpcModeOptions,
                        options.xhttpModeOptions,
                        options.xdriveServiceOptions,
                        options.streamSecurityOptions,
                        options.uTlsOptions,
                        alpnOptions,
                        options.browserDialerOptions
                    )
                    // The handler passed to the security fields is rebuilt when either the state
                    // or the activity instance changes.
                    val changed = composer.changedInstance(state) or composer.changedInstance(activity)
                    var rememberedValue = composer.rememberedValue()
                    if (changed || rememberedValue === empty) {
                        rememberedValue = `ServerMasqueActivity$$ExternalSyntheticLambda1`(state, activity)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    // The sixth argument is true only when the current ALPN text is exactly "h2",
                    // and false for any other value.
                    activity.CommonStreamSecurityFields(
                        state,
                        masqueOptions,
                        scope,
                        rememberedValue as Function0<*>,
                        false,
                        state.`alpn$delegate`.value as String == "h2",
                        false,
                        false,
                        composer,
                        148398080,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Trojan server form: uses the same sequence as Masque, but with Trojan protocol
            // fields and an added network section in place of the header.
            11 -> {
                val activity = `f$0` as ServerTrojanActivity
                val state = `f$1` as ServerUiState
                val options = `f$2` as FieldOptions
                val scope = `f$3` as CoroutineScope
                val composer = composerParam as GapComposer
                val changedFlags = changedParam as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    activity.CommonBasicFields(state, composer, 64)
                    activity.TrojanProtocolFields(state, composer, 64)
                    // The captured options are passed unchanged to the network section, and again
                    // to the security fields below.
                    activity.CommonNetworkFields(state, options, composer, 512)

                    val changed = composer.changedInstance(state) or composer.changedInstance(activity)
                    var rememberedValue = composer.rememberedValue()
                    if (changed || rememberedValue === empty) {
                        rememberedValue = `ServerTrojanActivity$$ExternalSyntheticLambda1`(state, activity)
                        composer.updateRememberedValue(rememberedValue)
                    }

                    // All four boolean flags are false here, whereas the Masque branch sets the
                    // sixth flag from the current ALPN text.
                    activity.CommonStreamSecurityFields(
                        state,
                        options,
                        scope,
                        rememberedValue as Function0<*>,
                        false,
                        false,
                        false,
                        false,
                        composer,
                        134217728,
                        240
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Settings list dialog: param is the dismiss callback, which the dialog also
                // receives directly.
                val dialogTitle = `f$0` as String
                val options = `f$1` as List<*>
                val selected = `f$2` as Pair<*, *>?
                val onSelect = `f$3` as Function1<*, *>
                val onDismiss = param as Function0<*>
                val composer = composerParam as GapComposer
                var changedFlags = changedParam as Int
                // When the caller left these bits unset, the dismiss callback is compared by
                // instance identity, adding 4 if it changed and 2 if not.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (composer.changedInstance(onDismiss)) 4 else 2
                }
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // The second element of the selected pair becomes the displayed value text. A
                    // null selection gives null.
                    val valueText = if (selected != null) selected.second as String? else null
                    // The listener is rebuilt when the dismiss callback was reported as changed or
                    // when onSelect changed. Flags 4 or 5 give 4 under mask 0xe and count as
                    // changed, while 2 or 6 do not.
                    val listenerChanged = ((changedFlags and 0xe) == 4) or composer.changed(onSelect)
                    var listener = composer.rememberedValue()
                    if (listenerChanged || listener === empty) {
                        listener = `TvSettingsRows$$ExternalSyntheticLambda10`(onDismiss, onSelect, 0.toByte())
                        composer.updateRememberedValue(listener)
                    }
                    // changedFlags is shifted and masked as in branch 1, so only the
                    // dismiss-callback bits are passed on, for example 4 becomes 0x800.
                    SequencesKt__SequencesJVMKt.TvSettingsListDialog(
                        dialogTitle,
                        options,
                        valueText,
                        onDismiss,
                        listener as Function1<*, *>,
                        composer,
                        changedFlags shl 9 and 0x1c00
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
