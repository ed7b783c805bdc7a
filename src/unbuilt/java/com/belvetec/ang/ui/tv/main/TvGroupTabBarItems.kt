/*
 * Turns captured lists, an index, callbacks and a view model into the items of a lazy list. invoke
 * receives the list content builder and registers one item per element of f$0, with keys, content
 * types and an item body built from the captured values. Nothing is read at invoke time except
 * what the constructor stored, so every value the item body needs must be passed in here.
 */
package com.belvetec.ang.ui.tv.main

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.belvetec.ang.ui.mobile.`LogcatActivityKt$LogcatScreen$lambda$8$0$0$0$$inlined$items$default$3`
import com.belvetec.ang.vm.MainViewModel
import kotlin.coroutines.`CombinedContext$$ExternalSyntheticLambda0`

class TvGroupTabBarItems : Function1<Any?, Any?> {
    @JvmField val `f$0`: List<*>
    @JvmField val `f$1`: List<*>
    @JvmField val `f$2`: Int
    @JvmField val `f$3`: Function1<*, *>
    @JvmField val `f$4`: Function1<*, *>
    @JvmField val `f$5`: Function1<*, *>
    @JvmField val `f$6`: Function0<*>
    @JvmField val `f$7`: MainViewModel

    constructor(list: List<*>, otherList: List<*>, i: Int, firstCallback: Function1<*, *>, secondCallback: Function1<*, *>, thirdCallback: Function1<*, *>, action: Function0<*>, viewModel: MainViewModel) {
        this.`f$0` = list
        this.`f$1` = otherList
        this.`f$2` = i
        this.`f$3` = firstCallback
        this.`f$4` = secondCallback
        this.`f$5` = thirdCallback
        this.`f$6` = action
        this.`f$7` = viewModel
    }

    // Adds one lazy list item per entry of f$0
    override fun invoke(obj: Any?): Any? {
        val content = obj as LazyListIntervalContent
        val keySelector = `CombinedContext$$ExternalSyntheticLambda0`(7.toByte())
        val list = this.`f$0`
        val size = list.size
        val keys = `LogcatActivityKt$LogcatScreen$lambda$8$0$0$0$$inlined$items$default$3`(keySelector, list, 18.toByte())
        val contentTypes = `LogcatActivityKt$LogcatScreen$lambda$8$0$0$0$$inlined$items$default$3`(list, 19.toByte())
        // Every item body gets the same f$1, f$2, callbacks and view model, so all rows share one
        // set of callbacks and one view model.
        val itemContent = `TvGroupTabKt$TvGroupTabBar$lambda$1$0$$inlined$itemsIndexed$default$3`(list, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`)
        // The item count is the size of f$0 read above, so an empty f$0 adds no items. The call
        // always returns Unit.
        content.items(size, keys, contentTypes, ComposableLambdaImpl(2039820996, true, itemContent))
        return Unit
    }
}
