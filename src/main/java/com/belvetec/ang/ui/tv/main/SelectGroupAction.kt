/*
 * Click action that passes the captured group's id to onSelectGroup, and every variant value,
 * including 0, makes the same call.
 */
package com.belvetec.ang.ui.tv.main

import com.belvetec.ang.dto.GroupMapItem

class SelectGroupAction(
    val onSelectGroup: (String) -> Unit,
    val group: GroupMapItem,
    val variant: Byte
) : () -> Unit {

    override fun invoke() {
        when (variant.toInt()) {
            0 -> {
                onSelectGroup(group.id)
            }
            else -> {
                onSelectGroup(group.id)
            }
        }
    }
}
