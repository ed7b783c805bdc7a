/*
 * Holds the arguments for one of two composable calls and replays them when invoked with a
 * composer. The first constructor sets classId to 0 and fills the slots for TvGroupTabBar; the
 * second sets it to 1 and fills them for TvProfileCollection. Both uses share the same untyped
 * slots, so each branch casts them back to the types its own constructor stored. The second
 * argument of invoke is never read.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.belvetec.ang.dto.GroupMapItem
import com.belvetec.ang.ui.mobile.main.MainUiState
import com.belvetec.ang.ui.mobile.main.component.ServerGroupUiState
import com.belvetec.ang.vm.MainViewModel

class TvGroupTabBarRestart : Function2<Any?, Any?, Any?> {
    // 0 calls TvGroupTabBar, 1 calls TvProfileCollection
    @JvmField val classId: Byte
    /**
     * Its type depends on the constructor: a List from the first and a GroupMapItem from the
     * second.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$8`: Any?
    @JvmField val `f$5`: Function1<*, *>
    @JvmField val `f$6`: Function1<*, *>
    @JvmField val `f$7`: Function<*>
    /**
     * Holds the index in the first use and the changed flags in the second.
     */
    @JvmField val `f$2`: Int

    constructor(list: List<*>, viewModel: MainViewModel, i: Int, listState: LazyListState, otherList: List<*>, firstCallback: Function1<*, *>, secondCallback: Function1<*, *>, action: Function0<*>, thirdCallback: Function1<*, *>, changed: Int) {
        this.classId = 0
        this.`f$0` = list
        this.`f$1` = viewModel
        this.`f$2` = i
        this.`f$3` = listState
        this.`f$4` = otherList
        this.`f$5` = firstCallback
        this.`f$6` = secondCallback
        this.`f$7` = action
        this.`f$8` = thirdCallback
    }

    /**
     * Unlike the first constructor, this one keeps changed in f$2, which invoke later turns into
     * flags.
     */
    constructor(groupMapItem: GroupMapItem, serverGroupUiState: ServerGroupUiState, mainUiState: MainUiState, tvProfileScrollState: TvProfileScrollState, paddingValues: PaddingValuesImpl, onMainAction: Function1<*, *>, rowKey: Function1<*, *>, rowContent: ComposableLambdaImpl, changed: Int) {
        this.classId = 1
        this.`f$0` = groupMapItem
        this.`f$4` = serverGroupUiState
        this.`f$1` = mainUiState
        this.`f$3` = tvProfileScrollState
        this.`f$8` = paddingValues
        this.`f$5` = onMainAction
        this.`f$6` = rowKey
        this.`f$7` = rowContent
        this.`f$2` = changed
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (this.classId.toInt()) {
            0 -> {
                // obj must be the composer. The flags passed here are a fixed value rather than
                // anything stored.
                TvGroupTabKt.TvGroupTabBar(this.`f$0` as List<*>, this.`f$1` as MainViewModel, this.`f$2`, this.`f$3` as LazyListState, this.`f$4` as List<*>, this.`f$5`, this.`f$6`, this.`f$7` as Function0<*>, this.`f$8` as Function1<*, *>, obj as GapComposer, Stack.updateChangedFlags(65))
                return Unit
            }
            else -> {
                // Forcing the low bit on means a stored changed of 6 becomes 7, while 7 stays 7.
                TvMainProfilesKt.TvProfileCollection(this.`f$0` as GroupMapItem, this.`f$4` as ServerGroupUiState, this.`f$1` as MainUiState, this.`f$3` as TvProfileScrollState, this.`f$8` as PaddingValuesImpl, this.`f$5`, this.`f$6`, this.`f$7` as ComposableLambdaImpl, obj as GapComposer, Stack.updateChangedFlags(this.`f$2` or 1))
                return Unit
            }
        }
    }
}
