/*
 * Composes one entry of a reorderable proxy-chain list and handles its delete button. For a list
 * index, ProxyChainReorderableItem finds the member text and its key and wraps the entry in a
 * ReorderableItem keyed by that key. Inside it, ProxyChainMemberItem draws a card whose shadow
 * follows the drag flag, and ProxyChainMemberRow lays out the drag handle, the clickable text and
 * the delete button. members and memberKeys are parallel lists held in MutableStates;
 * editingMemberKey and memberToDeleteKey receive a member's key on click.
 * ProxyChainDeleteMemberClick either edits both lists together or only records the key.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.`MaterialTheme$Values`
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TabKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Dp
import androidx.room.util.TableInfoKt
import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`
import com.belvetec.ang.ui.mobile.main.component.`MainServerPagerKt$$ExternalSyntheticLambda0`
import com.belvetec.ang.ui.mobile.main.component.`MainServerPagerKt$ServerListPage$1$1$2$1$1`
import io.github.acidefluorhydrique.v2rayng.R
import kotlin.ExceptionsKt
import kotlin.ResultKt
import okhttp3.`Handshake$Companion`
import okhttp3.internal.http2.`Http2Connection$ReaderRunnable`
import sh.calvin.reorderable.ReorderableCollectionItemScopeImpl
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * Item-content lambda called with the item scope and an index for each shown row. memberList is
 * the list captured at construction, while keys are read from memberKeys.value on every call, so
 * both must cover the same indices or the lookups below throw IndexOutOfBoundsException.
 */
class ProxyChainReorderableItem(
    private val memberList: List<String>,
    private val reorderState: ReorderableLazyListState,
    private val memberKeys: MutableState<List<String>>,
    private val editingMemberKey: MutableState<*>,
    private val members: MutableState<List<String>>,
    private val memberToDeleteKey: MutableState<String?>,
) : Function4<LazyItemScopeImpl, Int, GapComposer, Int, Unit> {

    override fun invoke(lazyItemScopeImpl: LazyItemScopeImpl, index: Int, composer: GapComposer, changed: Int) {
        // If the caller left the scope's change status undecided, the composer compares it with
        // the last value and records the result in dirty. The index gets the same treatment below,
        // so the skip test works from settled flags.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(lazyItemScopeImpl)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips when neither scope nor index changed and skipping is allowed, leaving the
        // previously composed item in place.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val member = memberList[index]
            composer.startReplaceGroup(1458789669)
            // The key, not the index, identifies the item to the reorder state, so drag tracking
            // follows the member when its position shifts. With keys [k0, k1, k2], index 2 is
            // tracked as k2.
            val memberKey = memberKeys.value[index] as String
            // The card content goes through rememberComposableLambda under a fixed key, so the
            // same lambda object is reused across recompositions and only its captured values are
            // refreshed.
            ResultKt.ReorderableItem(
                lazyItemScopeImpl, reorderState, memberKey, null, false, null,
                Expect_jvmKt.rememberComposableLambda(
                    1485517673,
                    ProxyChainMemberItem(editingMemberKey, memberKey, member, members, memberKeys, memberToDeleteKey),
                    composer
                ),
                composer, (dirty and 0xe) or 0x180000, 28
            )
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

// Card of one chain member; lifts itself while being dragged.
class ProxyChainMemberItem(
    private val editingMemberKey: MutableState<*>,
    private val memberKey: String,
    private val member: String,
    private val members: MutableState<List<String>>,
    private val memberKeys: MutableState<List<String>>,
    private val memberToDeleteKey: MutableState<String?>,
) : Function4<ReorderableCollectionItemScopeImpl, Boolean, GapComposer, Int, Unit> {

    /**
     * isDragging comes from ReorderableItem. Checking it here lets a drag start or end recompose
     * the card, while passes where neither input changed can skip.
     */
    override fun invoke(itemScope: ReorderableCollectionItemScopeImpl, isDragging: Boolean, composer: GapComposer, changed: Int) {
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(itemScope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(isDragging)) 32 else 16)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            // Targets 4 dp while dragged and 0 dp otherwise. The animated value moves between
            // these over several frames, so picking up an item raises its shadow gradually from 0
            // toward 4.
            val elevation = AnimateAsStateKt.animateDpAsState_AjpBEmI(if (isDragging) 4.0f else 0.0f, null, null, composer, 0, 14)
            // Full width, with 16 dp on the sides and 4 dp above and below, which also spaces
            // adjacent cards.
            val modifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f), 16.0f, 4.0f)
            val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
            // Read from the theme on each pass, so the card colour follows theme changes.
            val surfaceContainerLow = (composer.consume(MaterialThemeKt._localMaterialTheme) as `MaterialTheme$Values`).colorScheme.surfaceContainerLow
            // Reading the animated state here subscribes this lambda to it, so it recomposes on
            // each animation frame until the target is reached.
            val shadowElevation = (elevation.value as Dp).value
            SurfaceKt.Surface_T9BRK9s(
                modifier, shape, surfaceContainerLow, 0L, 0.0f, shadowElevation, null,
                Expect_jvmKt.rememberComposableLambda(
                    675945390,
                    ProxyChainMemberRow(itemScope, editingMemberKey, memberKey, member, members, memberKeys, memberToDeleteKey),
                    composer
                ),
                composer, 12582918, 88
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}

// Row with drag handle, editable member text and delete button.
class ProxyChainMemberRow(
    private val itemScope: ReorderableCollectionItemScopeImpl,
    private val editingMemberKey: MutableState<*>,
    private val memberKey: String,
    private val member: String,
    private val members: MutableState<List<String>>,
    private val memberKeys: MutableState<List<String>>,
    private val memberToDeleteKey: MutableState<String?>,
) : Function2<GapComposer, Int, Unit> {

    override fun invoke(composer: GapComposer, changed: Int) {
        // Skips when the caller reports no change and skipping is allowed. All inputs come from
        // constructor fields, so new values arrive as a new instance.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val companion = `Modifier$Companion`.`$$INSTANCE`
            // Padding is 8 dp at the start, 6 dp top and bottom, and 4 dp at the end.
            val rowModifier = OffsetKt.padding_qDBjuR0(SizeKt.fillMaxWidth(companion, 1.0f), 8.0f, 6.0f, 4.0f, 6.0f)
            val vertical = `Alignment$Companion`.CenterVertically
            // Children are placed from the start and centred vertically, so the handle, text and
            // button share one axis.
            val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, vertical, composer, 48)
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalScope()
            val rowMaterialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
            // The Row here and the Box below emit layout nodes directly. On first composition
            // (inserting) a LayoutNode is created; later passes reuse the existing one. In both
            // cases the measure policy, composition locals, key hash and modifier are then written
            // to it. Each startReusableNode is closed by an end(true), innermost first.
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
            Stack.reconcile_impl(composer)
            val setModifier = `ComposeUiNode$Companion`.SetModifier
            Stack.set_impl(composer, rowMaterialized, setModifier)

            // The drag-handle modifier is obtained inside its own replace group, so whatever it
            // remembers stays apart from the row's other slots.
            composer.startReplaceGroup(1399395048)
            val dragHandle = TableInfoKt.reorderableDragHandle(itemScope, composer)
            composer.end(false)
            // The handle Box's modifier is the one returned for itemScope, with 4 dp padding added
            // after it.
            val handleModifier = OffsetKt.padding_3ABfNKs(dragHandle, 4.0f)
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
            val boxKeyHash = composer.compositeKeyHashCode.hashCode()
            val boxLocals = composer.currentCompositionLocalScope()
            val boxMaterialized = ZIndexModifierKt.materializeModifier(composer, handleModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            Stack.set_impl(composer, boxPolicy, setMeasurePolicy)
            Stack.set_impl(composer, boxLocals, setLocals)
            `ToNumberPolicy$EnumUnboxingLocalUtility`.m(boxKeyHash, composer, setKeyHash, composer)
            Stack.set_impl(composer, boxMaterialized, setModifier)
            // R.drawable.ic_menu_24dp is tinted with the theme's onSurfaceVariant colour.
            val painter = TableInfoKt.painterResource(R.drawable.ic_menu_24dp, composer, 0)
            val themeLocal = MaterialThemeKt._localMaterialTheme
            IconKt.Icon_ww6aTOc(
                painter, null, null,
                (composer.consume(themeLocal) as `MaterialTheme$Values`).colorScheme.onSurfaceVariant, composer, 56, 4
            )
            // Closes the Box node; the Row stays open until the final end(true).
            composer.end(true)

            // Weight 1 with fill gives the text surface all the width not taken by the handle and
            // the 36 dp button, so long text cannot push the button out of the row.
            val weight = LayoutWeightElement(1.0f, true)
            // The edit handler captures memberKey and editingMemberKey and is rebuilt when either
            // changes. Using or keeps both changed calls running so their slots stay aligned.
            val editChanged = composer.changed(editingMemberKey) or composer.changed(memberKey)
            var editClick = composer.rememberedValue()
            val empty = `Composer$Companion`.Empty
            if (editChanged || editClick === empty) {
                editClick = `Http2Connection$ReaderRunnable`(memberKey, editingMemberKey, 5.toByte())
                composer.updateRememberedValue(editClick)
            }
            // Tapping this surface runs editClick. Its fill is surfaceVariant at half alpha, and
            // its content is built from the member string.
            SurfaceKt.Surface_T9BRK9s(
                ImageKt.`clickable_oSLSa3U$default`(weight, false, null, null, editClick as Function0<*>, 15),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f),
                Color.`copy_wmQWz5c$default`(
                    0.5f,
                    (composer.consume(themeLocal) as `MaterialTheme$Values`).colorScheme.surfaceVariant
                ),
                0L, 0.0f, 0.0f, null,
                Expect_jvmKt.rememberComposableLambda(
                    -1638547155,
                    `MainServerPagerKt$ServerListPage$1$1$2$1$1`(member, 2.toByte()),
                    composer
                ),
                composer, 12582912, 120
            )

            // Keyed on all five captured values. If member changes between blank and non-blank, a
            // fresh handler is built, so the blank check uses the current text.
            val deleteChanged = composer.changed(member) or composer.changed(members) or
                composer.changed(memberKeys) or composer.changed(memberKey) or composer.changed(memberToDeleteKey)
            var deleteClick = composer.rememberedValue()
            if (deleteChanged || deleteClick === empty) {
                deleteClick = ProxyChainDeleteMemberClick(member, memberKey, members, memberKeys, memberToDeleteKey)
                composer.updateRememberedValue(deleteClick)
            }
            // Leaves a 4 dp gap on the leading side, then sizes the button to a fixed 36 dp
            // square.
            val deleteModifier = SizeKt.size_3ABfNKs(OffsetKt.`padding_qDBjuR0$default`(companion, 4.0f, 0.0f, 0.0f, 0.0f, 14), 36.0f)
            // The icon content is created once and cached in a shared static slot.
            var deleteIcon = `Handshake$Companion`.`lambda$191011120`
            if (deleteIcon == null) {
                val content = `MainServerPagerKt$$ExternalSyntheticLambda0`(29.toByte())
                deleteIcon = ComposableLambdaImpl(191011120, false, content)
                `Handshake$Companion`.`lambda$191011120` = deleteIcon
            }
            TabKt.IconButton(deleteClick as Function0<*>, deleteModifier, false, null, null, deleteIcon, composer, 1572912, 60)
            // Closes the Row node opened by the first startReusableNode.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/**
 * Delete handler holding the member text and key of the row that built it. It reads the current
 * lists from the states at click time, not at construction.
 */
class ProxyChainDeleteMemberClick(
    private val member: String,
    private val memberKey: String,
    private val members: MutableState<List<String>>,
    private val memberKeys: MutableState<List<String>>,
    private val memberToDeleteKey: MutableState<String?>,
) : Function0<Unit> {

    override fun invoke() {
        // A blank member is removed at once; any other asks for confirmation first.
        if (member.isBlank()) {
            // withoutProxyChainMember receives both current lists and the key; the returned pair's
            // first element replaces members and its second replaces memberKeys. For example, a
            // member of only spaces is blank, so it takes this path with no confirmation.
            val pair = ExceptionsKt.withoutProxyChainMember(members.value, memberKeys.value, memberKey)
            val first = pair.first as List<String>
            val second = pair.second as List<String>
            // Both lists are assigned within this handler before it returns, so the next
            // recomposition reads them as a matching pair.
            members.value = first
            memberKeys.value = second
        } else {
            // Nothing is removed here. The pending key is overwritten if another row's delete is
            // clicked before it is handled.
            memberToDeleteKey.value = memberKey
        }
    }
}
