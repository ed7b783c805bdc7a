/*
 * Fills a lazy list with one row per element of the captured option list. For each index, the row
 * is drawn by a DialogKtSelectListDialogOption built from the same captured values, wrapped in a
 * tracked composable lambda.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.belvetec.ang.ui.mobile.`LogcatActivityKt$LogcatScreen$lambda$8$0$0$0$$inlined$items$default$3`

class SelectListDialogItems(
    @JvmField val `f$0`: List<*>,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Boolean,
    @JvmField val `f$3`: Function1<Any?, Any?>,
    @JvmField val `f$4`: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val `f$5`: Int
) : Function1<Any?, Any?> {

    /**
     * Registers list.size items with no keys. An empty list registers none, and the content-type
     * lambda and the row lambda both index the same list.
     */
    override fun invoke(contentArg: Any?): Any? {
        val content = contentArg as LazyListIntervalContent
        val list = `f$0`
        val size = list.size
        val contentType = `LogcatActivityKt$LogcatScreen$lambda$8$0$0$0$$inlined$items$default$3`(list,
                10.toByte())
        // The row lambda gets the selected option, the show-radio flag, the selection callback,
        // the text function and the dirty flags. It uses these to draw and handle each option.
        val itemContent = DialogKtSelectListDialogOption(list, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`)
        content.items(size, null, contentType, ComposableLambdaImpl(802480018, true, itemContent))
        return Unit
    }
}
