/*
 * Defers one of four actions on target and index until it is invoked, chosen by classId. With 0,
 * it returns a MutableState holding the list item at index. With 1, it passes index to the text
 * field node's default keyboard action and returns true. With 2, it returns the layout line that
 * contains offset index. With any other value, it calls target as an (Int) -> Unit.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.runtime.mutableStateOf

private class ServerGroupLazyAction(
    private val target: Any,
    private val index: Int,
    private val classId: Byte
) : () -> Any {
    override fun invoke(): Any {
        return when (classId.toInt()) {
            0 -> {
                // getOrNull returns null for an index outside the list, so index 5 on a three-item
                // list yields a state holding "".
                val value = (target as ArrayList<String>).getOrNull(index)
                mutableStateOf(value ?: "")
            }
            1 -> {
                val node = target as TextFieldDecoratorModifierNode
                node.defaultKeyboardActionWithResult_KlQnJC8(index)
                true
            }
            2 -> {
                val info = target as SelectableInfo
                val layoutResult = info.textLayoutResult
                layoutResult.multiParagraph.getLineForOffset(index)
            }
            else -> {
                val callback = target as (Int) -> Unit
                callback.invoke(index)
            }
        }
    }
}
