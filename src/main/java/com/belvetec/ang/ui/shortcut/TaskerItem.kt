/*
 * Holds a display label together with the guid it stands for.
 */
package com.belvetec.ang.ui.shortcut

data class TaskerItem(
    val label: String,
    val guid: String
)
