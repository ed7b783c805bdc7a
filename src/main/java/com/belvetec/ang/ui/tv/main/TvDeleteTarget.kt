/*
 * A profile waiting for the user to confirm its deletion, with the button that asked for it and
 * the neighbouring row that takes the focus once it is gone.
 */
package com.belvetec.ang.ui.tv.main

data class TvDeleteTarget(
    val guid: String,
    val origin: TvMainFocusTarget.Profile,
    val neighbor: String?,
)
