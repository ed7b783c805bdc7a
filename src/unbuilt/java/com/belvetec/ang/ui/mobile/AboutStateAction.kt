/*
 * Wraps one shared MutableState in a no-argument function whose behaviour is fixed at construction
 * by classId. Some cases write false, true or Unit into the state. Others read it back under an
 * expected type, or build lazy list or grid content from a stored lambda.
 */
package com.belvetec.ang.ui.mobile

import androidx.camera.compose.ViewfinderArgs
import androidx.camera.viewfinder.core.ImplementationMode
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Reads or writes the bound [state], as selected by [classId]. */
class AboutStateAction(private val state: MutableState<Any?>, private val classId: Byte) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Ids with no case of their own fall to else and store false. A stored value of the wrong
        // type throws ClassCastException at call time, not at construction.
        return when (classId.toInt()) {
            0 -> { state.value = false; Unit }
            // Reads state.value twice and pairs the surface request with the implementation mode.
            1 -> (state.value as ViewfinderArgs).surfaceRequest to (state.value as ViewfinderArgs).implementationMode
            2 -> state.value as ImplementationMode?
            3 -> LazyListIntervalContent(state.value as LazyListScope.() -> Unit)
            4 -> LazyGridIntervalContent(state.value as LazyGridScope.() -> Unit)
            // Calls the stored factory on every invocation, so each call returns that factory's
            // latest result.
            5 -> (state.value as () -> LazyLayoutItemProvider)()
            6 -> state.value as Boolean
            // checkNotNull throws IllegalStateException while no coordinates are stored.
            7, 8, 9 -> checkNotNull(state.value as LayoutCoordinates?)
            10 -> { state.value = Unit; Unit }
            11 -> state.value as Boolean
            12 -> state.value as String?
            13, 16, 18, 23, 24, 25 -> { state.value = false; Unit }
            14, 15, 17, 19, 20, 21, 22, 26, 27, 28 -> { state.value = true; Unit }
            else -> { state.value = false; Unit }
        }
    }
}
