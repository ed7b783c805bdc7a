/*
 * Shares an optional EditorFocus with nested composables; defaults to null.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.runtime.staticCompositionLocalOf

val LocalEditorFocus = staticCompositionLocalOf<EditorFocus?> { null }
