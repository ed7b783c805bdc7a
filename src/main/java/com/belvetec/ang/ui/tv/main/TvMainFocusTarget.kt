/*
 * Where the D-pad focus of the TV main screen should go back to after a dialog or a list change:
 * a group tab, a profile row (or one of its buttons) or the toolbar.
 */
package com.belvetec.ang.ui.tv.main

sealed interface TvMainFocusTarget {
    data class GroupTab(val id: String) : TvMainFocusTarget

    // action null means the row itself rather than one of its buttons.
    data class Profile(val guid: String, val action: ProfileRowAction?) : TvMainFocusTarget

    data object Toolbar : TvMainFocusTarget
}
