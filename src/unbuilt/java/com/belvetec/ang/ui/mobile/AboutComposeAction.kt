/*
 * Adapts one MutableState to a two-argument function whose meaning depends on classId. Cases 0 to
 * 3 treat the arguments as a Composer and a changed-flags Int and emit composable content that
 * reads or writes the state. Cases 4 to 7 store values derived from the arguments, and any other
 * id indexes a stored list. The state is all these cases share, so callers must keep in it the
 * type each case casts to.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.DialogLayout
import com.belvetec.ang.dto.entities.ProfileItem
import io.github.acidefluorhydrique.v2rayng.R

/** Two-argument actions bound to [state], as selected by [classId]; cases 0 to 3 are composable content. */
class AboutComposeAction(private val state: MutableState<Any?>, private val classId: Byte) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId.toInt()) {
            // remember keeps one click lambda across recompositions, and a click sets the state to
            // false.
            0 -> compose(p1, p2) {
                TextButton(onClick = remember { { state.value = false } }) { }
            }
            1 -> compose(p1, p2) {
                DialogLayout(
                    Modifier.semantics(false, remember<SemanticsPropertyReceiver.() -> Unit> { {} }),
                    state.value as @Composable () -> Unit
                )
            }
            // Icon and description both follow the stored Boolean: true shows the flash-on
            // drawable with the turn-torch-off label.
            2 -> compose(p1, p2) {
                Icon(
                    painterResource(if (state.value as Boolean) R.drawable.ic_flash_on_24dp else R.drawable.ic_flash_off_24dp),
                    stringResource(if (state.value as Boolean) R.string.acc_turn_torch_off else R.string.acc_turn_torch_on)
                )
            }
            3 -> compose(p1, p2) {
                OutlinedTextFieldDefaults.TrailingIcon(state.value as Boolean, null)
            }
            4 -> {
                // p1 is only type-checked as Int, and p2 replaces the state.
                p1 as Int
                state.value = p2 as String
                Unit
            }
            // Cases 5 and 6 store the same Triple and differ only in its final flag.
            5 -> { state.value = Triple(p1 as String, p2 as ProfileItem, false); Unit }
            6 -> { state.value = Triple(p1 as String, p2 as ProfileItem, true); Unit }
            7 -> {
                p1 as Density
                // Calls the stored provider once and keeps its result, which may be null.
                state.value = (p2 as () -> TextLayoutResult?)()
                Unit
            }
            else -> {
                // p2 is only type-checked as String. p1 indexes the stored list, where an
                // out-of-range index throws IndexOutOfBoundsException and a null element makes !!
                // throw NullPointerException.
                p2 as String
                (state.value as List<Any?>)[p1 as Int]!!
            }
        }
    }

    /** Runs [content] with the composer and changed flags handed to [invoke]. */
    @Suppress("UNCHECKED_CAST")
    private fun compose(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    }
}
