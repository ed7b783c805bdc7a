/*
 * Packs three different sets of dialog and list arguments into one function object that takes a
 * single argument, with classId choosing the set. For id 0 the argument is a server menu action:
 * it closes the dialog and is dispatched for the share target. For ids 1 and 2 the argument is a
 * lazy list scope. That scope receives a keyed header item, a shared static item and one item for
 * each element of a list held in a state.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.`AlertDialogKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.`BadgeKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.belvetec.ang.ui.mobile.AboutActivityKt
import com.belvetec.ang.ui.mobile.AboutActivityLambda3
import com.belvetec.ang.ui.mobile.LogcatActivityLambda2
import com.belvetec.ang.ui.mobile.LogcatActivityLogcatScreenItemsLambda3
import com.belvetec.ang.ui.mobile.ScannerActivityLambda7
import com.belvetec.ang.ui.mobile.UserAssetActivityUserAssetScreenItemsLambda3
import com.belvetec.ang.ui.mobile.compose.MenuLambda0
import com.belvetec.ang.ui.mobile.main.component.ServerMenuAction
import com.belvetec.ang.ui.mobile.server.ServerProxyChainActivityProxyChainScreenLambda
import com.belvetec.ang.vm.RoutingSettingsViewModel
import kotlin.ExceptionsKt
import okhttp3.Handshake
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * Each constructor fixes classId and stores its arguments into the same untyped fields in its own
 * layout, so what a field means depends on the id. invoke casts the fields back, so changing a
 * constructor's assignments means changing the casts in the matching branch as well.
 */
class TvServerMenuDispatch : (Any?) -> Any? {
    /**
     * Set only by the constructors: 0 for the share-menu variant, 1 for the variant built with the
     * routing view model, 2 for the remarks list. Any value other than 0 or 1 falls into the last
     * branch.
     */
    val classId: Byte
    val dialogState: MutableState<Any?>
    val itemsState: MutableState<Any?>
    /**
     * Holds the list state for id 2, the share state for id 0 and the reorderable list state for
     * id 1.
     */
    val holder: Any?
    val target: Any?
    val handler: Any?
    val callback: Any?
    val listener: Any?

    constructor(
        dialogState: MutableState<Any?>,
        itemsState: MutableState<Any?>,
        listState: MutableState<Any?>,
        selectedState: MutableState<Any?>,
        reorderableState: ReorderableLazyListState,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>
    ) {
        this.classId = 2.toByte()
        this.dialogState = dialogState
        this.itemsState = itemsState
        this.holder = listState
        this.target = selectedState
        this.handler = reorderableState
        this.callback = firstState
        this.listener = secondState
    }

    constructor(
        target: TvShareTarget,
        dialogState: MutableState<Any?>,
        onShare: Function2<Any?, Any?, Any?>,
        onAction: Function1<Any?, Any?>,
        onResult: Function1<Any?, Any?>,
        itemsState: MutableState<Any?>,
        shareState: MutableState<Any?>
    ) {
        this.classId = 0.toByte()
        this.target = target
        this.dialogState = dialogState
        this.handler = onShare
        this.callback = onAction
        this.listener = onResult
        this.itemsState = itemsState
        this.holder = shareState
    }

    constructor(
        list: List<Any?>,
        onSelect: Function1<Any?, Any?>,
        dialogState: MutableState<Any?>,
        itemsState: MutableState<Any?>,
        reorderableState: ReorderableLazyListState,
        onItemClick: Function1<Any?, Any?>,
        model: RoutingSettingsViewModel
    ) {
        this.classId = 1.toByte()
        this.target = list
        this.callback = onSelect
        this.dialogState = dialogState
        this.itemsState = itemsState
        this.holder = reorderableState
        this.listener = onItemClick
        this.handler = model
    }

    /**
     * The suppression covers the generic casts below, which cannot be checked at runtime because
     * of type erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p: Any?): Any? {
        // Through this alias, itemsState supplies the rows for id 1 and is handed to the remarks
        // item for id 2.
        val state: State<Any?> = itemsState
        when (classId.toInt()) {
            0 -> {
                val shareTarget = target as TvShareTarget
                val onShare = handler as Function2<Any?, Any?, Any?>
                val onAction = callback as Function1<Any?, Any?>
                val onResult = listener as Function1<Any?, Any?>
                val shareState = holder as MutableState<Any?>
                val action = p as ServerMenuAction
                // The dialog state is cleared to null before the action is dispatched, so the
                // dialog is closed whatever the action then does.
                dialogState.value = null
                // The action goes out with the origin's guid and the profile. The first callback
                // wraps the share function and the two other functions together with itemsState,
                // and the second pairs the target with the share state.
                ExceptionsKt.dispatch(
                    action,
                    shareTarget.origin.guid,
                    shareTarget.profile,
                    TvMainScreenLambda6(onShare, shareTarget, onAction, onResult, itemsState, 8.toByte()),
                    MenuLambda0(shareTarget, shareState, 15.toByte())
                )
            }
            1 -> {
                val list = target as List<Any?>
                val onSelect = callback as Function1<Any?, Any?>
                val reorderableState = holder as ReorderableLazyListState
                val onItemClick = listener as Function1<Any?, Any?>
                val model = handler as RoutingSettingsViewModel
                val content = p as LazyListIntervalContent
                val headerLambda = LogcatActivityLambda2(list, onSelect, dialogState, 3.toByte())
                content.item(
                    key = "domain_strategy",
                    content = ComposableLambdaImpl(-805529028, true, headerLambda)
                )
                // the static lambda is created once and cached
                var impl = AboutActivityKt.`lambda$1846343667`
                // The cached item captures nothing, so it is built untracked (second argument
                // false), and one instance is shared by every scope that adds it.
                if (impl == null) {
                    val badgeLambda = `BadgeKt$$ExternalSyntheticLambda0`(11.toByte())
                    impl = ComposableLambdaImpl(1846343667, false, badgeLambda)
                    AboutActivityKt.`lambda$1846343667` = impl
                }
                content.item(content = impl)
                // The list is read when invoke runs, so the row count is fixed for this build of
                // the scope. With 3 elements, the scope holds 2 fixed items plus 3 rows, 5 items
                // in all.
                val value = state.value as List<Any?>
                val keyLambda = ScannerActivityLambda7(22.toByte())
                val size = value.size
                // Keys and content types are derived per index from the same list snapshot, which
                // keeps them aligned with the row content.
                val keys = LogcatActivityLogcatScreenItemsLambda3(keyLambda, value, 4.toByte())
                val contentTypes = LogcatActivityLogcatScreenItemsLambda3(value, 5.toByte())
                val itemContent = UserAssetActivityUserAssetScreenItemsLambda3(
                    value,
                    reorderableState,
                    onItemClick,
                    model,
                    1.toByte()
                )
                content.items(size, keys, contentTypes, ComposableLambdaImpl(2039820996, true, itemContent))
            }
            else -> {
                val listState = holder as MutableState<Any?>
                val selectedState = target as MutableState<Any?>
                val reorderableState = handler as ReorderableLazyListState
                val firstState = callback as MutableState<Any?>
                val secondState = listener as MutableState<Any?>
                val content = p as LazyListIntervalContent
                // The remarks item is built from dialogState and itemsState and is added under the
                // stable key remarks_field.
                val remarksLambda = `AlertDialogKt$$ExternalSyntheticLambda0`(dialogState, state, 15.toByte())
                content.item(
                    key = "remarks_field",
                    content = ComposableLambdaImpl(-848893710, true, remarksLambda)
                )
                // the static lambda is created once and cached
                var impl = Handshake.Companion.`lambda$1764964329`
                if (impl == null) {
                    val badgeLambda = `BadgeKt$$ExternalSyntheticLambda0`(26.toByte())
                    impl = ComposableLambdaImpl(1764964329, false, badgeLambda)
                    Handshake.Companion.`lambda$1764964329` = impl
                }
                content.item(content = impl)
                // Rows here come from listState rather than itemsState, and their keys are
                // computed with the selected state.
                val value = listState.value as List<Any?>
                val keyLambda = AboutActivityLambda3(selectedState, 8.toByte())
                val size = value.size
                val keys = `Latch$await$2$2`(keyLambda, value, 17.toByte())
                val contentTypes = LogcatActivityLogcatScreenItemsLambda3(value, 17.toByte())
                // Each row gets the reorderable state along with the selected, list and two other
                // states, so changes made inside a row are written back to the same states this
                // scope reads.
                val itemContent = ServerProxyChainActivityProxyChainScreenLambda(
                    value,
                    reorderableState,
                    selectedState,
                    firstState,
                    listState,
                    secondState
                )
                content.items(size, keys, contentTypes, ComposableLambdaImpl(2039820996, true, itemContent))
            }
        }
        // Every branch works only through side effects, so Unit is returned to fit the untyped
        // function signature.
        return Unit
    }
}
