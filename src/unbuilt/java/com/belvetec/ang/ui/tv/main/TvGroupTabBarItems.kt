/*
 * Turns captured lists, an index, callbacks and a view model into the items of a lazy list. invoke
 * receives the list content builder and registers one item per element of list, with keys, content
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
    @JvmField val list: List<*>
    @JvmField val otherList: List<*>
    @JvmField val index: Int
    @JvmField val firstCallback: Function1<*, *>
    @JvmField val secondCallback: Function1<*, *>
    @JvmField val thirdCallback: Function1<*, *>
    @JvmField val action: Function0<*>
    @JvmField val viewModel: MainViewModel

    constructor(list: List<*>, otherList: List<*>, index: Int, firstCallback: Function1<*, *>, secondCallback: Function1<*, *>, thirdCallback: Function1<*, *>, action: Function0<*>, viewModel: MainViewModel) {
        this.list = list
        this.otherList = otherList
        this.index = index
        this.firstCallback = firstCallback
        this.secondCallback = secondCallback
        this.thirdCallback = thirdCallback
        this.action = action
        this.viewModel = viewModel
    }

    // Adds one lazy list item per entry of list
    override fun invoke(obj: Any?): Any? {
        val content = obj as LazyListIntervalContent
        val keySelector = `CombinedContext$$ExternalSyntheticLambda0`(7.toByte())
        val size = list.size
        val keys = `LogcatActivityKt$LogcatScreen$lambda$8$0$0$0$$inlined$items$default$3`(keySelector, list, 18.toByte())
        val contentTypes = `LogcatActivityKt$LogcatScreen$lambda$8$0$0$0$$inlined$items$default$3`(list, 19.toByte())
        // Every item body gets the same otherList, index, callbacks and view model, so all rows share one
        // set of callbacks and one view model.
        val itemContent = `TvGroupTabKt$TvGroupTabBar$lambda$1$0$$inlined$itemsIndexed$default$3`(list, this.otherList, this.index, this.firstCallback, this.secondCallback, this.thirdCallback, this.action, this.viewModel)
        // The item count is the size of list read above, so an empty list adds no items. The call
        // always returns Unit.
        content.items(size, keys, contentTypes, ComposableLambdaImpl(2039820996, true, itemContent))
        return Unit
    }
}
