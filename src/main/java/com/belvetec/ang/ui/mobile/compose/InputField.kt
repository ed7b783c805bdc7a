/*
 * Holds one text input's label, value and display settings, single-line and untransformed by
 * default.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.ui.text.input.VisualTransformation

data class InputField(
        val label: String,
        val value: String,
        val singleLine: Boolean = true,
        val visualTransformation: VisualTransformation = VisualTransformation.None,
    )
