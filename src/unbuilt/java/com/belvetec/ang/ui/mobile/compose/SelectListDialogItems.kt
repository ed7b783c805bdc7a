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
    @JvmField val options: List<*>,
    @JvmField val selectedOption: Any?,
    @JvmField val showRadio: Boolean,
    @JvmField val onSelected: Function1<Any?, Any?>,
    @JvmField val optionText: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val dialogDirty: Int
) : Function1<Any?, Any?> {

    /**
     * Registers options.size items with no keys. An empty list registers none, and the content-type
     * lambda and the row lambda both index the same list.
     */
    override fun invoke(contentArg: Any?): Any? {
        val content = contentArg as LazyListIntervalContent
        val size = options.size
        val contentType = `LogcatActivityKt$LogcatScreen$lambda$8$0$0$0$$inlined$items$default$3`(options,
                10.toByte())
        // The row lambda gets the selected option, the show-radio flag, the selection callback,
        // the text function and the dirty flags. It uses these to draw and handle each option.
        val itemContent = DialogKtSelectListDialogOption(options, selectedOption, showRadio, onSelected, optionText,
                dialogDirty)
        content.items(size, null, contentType, ComposableLambdaImpl(802480018, true, itemContent))
        return Unit
    }
}
