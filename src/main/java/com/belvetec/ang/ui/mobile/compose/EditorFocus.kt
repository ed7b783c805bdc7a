/*
 * Shares an optional EditorFocus with nested composables; defaults to null.
 * EditorFocus registers each field's focus requester under its composition key.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentCompositeKeyHashCode
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

val LocalEditorFocus = staticCompositionLocalOf<EditorFocus?> { null }

// Registry of an editor's focusable fields by composition key, so a screen can move focus to one
// (RememberEditorFocusEffect) and learn which one has focus.
class EditorFocus(private val onFocused: (String) -> Unit) {
    val targets: MutableMap<String, FocusRequester> = LinkedHashMap()

    @Composable
    fun target(): Modifier {
        val requester = remember { FocusRequester() }
        val id = currentCompositeKeyHashCode.toString()
        DisposableEffect(id, requester) {
            targets[id] = requester
            // remove(id, requester) leaves a newer registration under the same id in place.
            onDispose { targets.remove(id, requester) }
        }
        return Modifier.focusRequester(requester).onFocusChanged { if (it.isFocused) onFocused(id) }
    }
}
