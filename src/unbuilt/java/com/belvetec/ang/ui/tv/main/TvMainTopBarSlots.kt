/*
 * Bundles five bodies into one two-argument function object, picked by kind: a top-bar back
 * button, a text-field handle drag step, an app list item, a search field or title, and a settings
 * form. The four untyped slots and flag are fixed at construction and cast inside invoke to the
 * types each kind expects, so a slot order that does not match fails with a ClassCastException
 * only when invoked. For the composable kinds p0 is the composer and p1 an int change mask. For
 * kind 1, p1 is the drag Offset and p0 is unused.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.TextLayoutState
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.room.util.TableInfoKt
import coil3.util.DrawableUtils
import com.belvetec.ang.ui.tv.settings.TvSettingsRows
import com.belvetec.ang.vm.SettingsViewModel
import io.github.acidefluorhydrique.v2rayng.R
import kotlin.ExceptionsKt
import kotlin.LazyKt__LazyJVMKt
import kotlin.jvm.internal.Ref.LongRef
import kotlin.text.CharsKt

// Shared holder for several composable lambdas; kind selects which body runs.
class TvMainTopBarSlots(
    flag: Boolean,
    first: Any?,
    second: Any?,
    third: Any?,
    fourth: Any?,
    val kind: Byte
) : Function2<Any?, Any?, Any?> {

    /**
     * Captured values whose meaning depends on kind; each branch of invoke casts them, so the
     * order given to the constructor must match that branch.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val flag: Boolean

    init {
        this.flag = flag
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    // The int argument is accepted but ignored.
    constructor(first: Any?, second: Any?, flag: Boolean, function: Function<*>, fourth: Any?, changed: Int, kind: Byte) :
        this(flag, first, second, function, fourth, kind)

    /**
     * Builds a kind 1 instance and reorders the arguments so that first is dragDelta, second the
     * state, third the handle and fourth dragStart, which is exactly how the kind 1 branch reads
     * them; flag picks which end of the selection moves.
     */
    constructor(handle: Handle, state: TextFieldSelectionState, dragDelta: LongRef, dragStart: LongRef, flag: Boolean) :
        this(flag, dragDelta, state, handle, dragStart, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val focus = first as TvMainTopBarFocus
                val list = second as List<FocusRequester>
                val onDown = third as Function0<Unit>
                val onBack = fourth as Function0<Unit>
                val composer = p0 as GapComposer
                val changed = p1 as Int

                // The body is skipped when the low two bits of the change mask equal 2 and the
                // composer allows skipping; otherwise it runs.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Each branch opens its own replace group, so toggling flag adds or removes
                    // the button without mixing slot contents; every start is closed by
                    // end(false).
                    if (flag) {
                        composer.startReplaceGroup(-378980778)
                        val painter: Painter = TableInfoKt.painterResource(R.drawable.ic_tv_arrow_back_24dp, composer, 0)
                        val label = DrawableUtils.stringResource(R.string.action_back, composer)
                        val description = DrawableUtils.stringResource(R.string.acc_back, composer)
                        val action = TvToolbarAction.Start
                        // Start's requester is attached to the button and is also looked up again
                        // for the D-pad navigation modifier, which also uses list and the
                        // third-slot callback.
                        val requester: FocusRequester = focus.get(action)
                        LazyKt__LazyJVMKt.TvIconButton_RuPHvjA(
                            painter,
                            label,
                            onBack,
                            ExceptionsKt.dpadTopBarFocusNavigation(focus.get(action), list, onDown, composer, 6),
                            requester,
                            false,
                            0L,
                            null,
                            description,
                            composer,
                            8,
                            224
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-378479539)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            1 -> {
                val dragDelta = first as LongRef
                val state = second as TextFieldSelectionState
                val handle = third as Handle
                val dragStart = fourth as LongRef
                val offset = p1 as Offset

                // Deltas add up across calls in the shared LongRef: with dragStart at (10, 20) and
                // deltas (2, 0) then (3, 1), the total becomes (5, 1) and the handle is placed at
                // (15, 21).
                dragDelta.element = Offset.plus_MK_Hz9U(dragDelta.element, offset.packedValue)

                val textLayoutState: TextLayoutState = state.textLayoutState
                val textFieldState: TransformedTextFieldState = state.textFieldState
                val layoutResult: TextLayoutResult? = textLayoutState.`layoutResult$delegate`.value
                // Without a layout result no position can be mapped to a character offset, so the
                // step only records the delta.
                if (layoutResult != null) {
                    val multiParagraph: MultiParagraph = layoutResult.multiParagraph
                    state.updateHandleDragging_Uv8p0NA(handle, Offset.plus_MK_Hz9U(dragStart.element, dragDelta.element))
                    val startOffset: Int
                    val endOffset: Int
                    // The selection is a packed TextRange with start in the high 32 bits and end
                    // in the low 32: for 3..8, shr 32 gives 3 and the mask gives 8. With flag set,
                    // the dragged handle sets the start and the end is kept; otherwise the start
                    // is kept and the end follows the handle.
                    if (flag) {
                        startOffset = multiParagraph.getOffsetForPosition_k_4lQ0M(state.getHandleDragPosition_F1C5BW0())
                        val selection = textFieldState.getVisualText().selection
                        endOffset = (selection and 0xffffffffL).toInt()
                    } else {
                        val selection = textFieldState.getVisualText().selection
                        startOffset = (selection shr 32).toInt()
                        endOffset = multiParagraph.getOffsetForPosition_k_4lQ0M(state.getHandleDragPosition_F1C5BW0())
                    }

                    val previousSelection = textFieldState.getVisualText().selection
                    val newSelection = state.`updateSelection_QkiN0lo$androidx_compose_foundation_foundation`(
                        textFieldState.getVisualText(),
                        startOffset,
                        endOffset,
                        flag,
                        SelectionAdjustment.Companion.CharacterWithWordAccelerate,
                        false,
                        false,
                        HapticFeedbackType(9)
                    )

                    // The new range is applied unless it would collapse a selection that was not
                    // collapsed before, so dragging one handle onto the other leaves the selection
                    // as it was.
                    if (TextRange.getCollapsed_impl(previousSelection) || !TextRange.getCollapsed_impl(newSelection)) {
                        textFieldState.selectCharsIn_5zc_tL8(newSelection)
                    }
                }

                return Unit
            }

            // The app list item does not read p1; a fixed mask goes through updateChangedFlags
            // instead.
            2 -> {
                val name = first as String
                val packageName = second as String
                val onCheckedChange = third as (Boolean) -> Unit
                val modifier = fourth as Modifier
                val composer = p0 as GapComposer
                val updateChangedFlags = Stack.updateChangedFlags(385)
                TableInfoKt.AppListItem(name, packageName, flag, onCheckedChange, modifier, composer, updateChangedFlags)
                return Unit
            }

            3 -> {
                val query = first as String
                val onSearchQueryChange = second as (String) -> Unit
                val placeholder = third as String
                val title = fourth as String
                val composer = p0 as GapComposer
                val changed = p1 as Int

                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // flag chooses between the editable search field, bound to query and the
                    // callback, and a plain title text; separate replace groups keep their state
                    // apart.
                    if (flag) {
                        composer.startReplaceGroup(1708640526)
                        TableInfoKt.SearchInputField(query, onSearchQueryChange, placeholder, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1708879877)
                        TextKt.Text_Nvy7gAk(
                            title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            composer, 0, 0, 262142
                        )
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            else -> {
                // Every kind value not matched above lands here, so any such instance must carry
                // settings rows, a view model and two callbacks.
                val rows = first as TvSettingsRows
                val model = second as SettingsViewModel
                val onOpenModeHelp = third as Function0<Unit>
                val onOpenVpnSettings = fourth as Function0<Unit>
                val composer = p0 as GapComposer
                val updateChangedFlags = Stack.updateChangedFlags(73)
                CharsKt.TvSettingsForm(rows, model, flag, onOpenModeHelp, onOpenVpnSettings, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
