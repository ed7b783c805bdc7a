/*
 * Holds the guid and name of an asset awaiting deletion, and its list saver lets that pending
 * target survive saved-state restoration.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.saveable.listSaver

data class AssetDeleteTarget(val guid: String, val name: String) {
    companion object {
        val Saver = listSaver(
            save = { listOf(it.guid, it.name) },
            restore = { list ->
                AssetDeleteTarget(
                    guid = list[0] as String,
                    name = list[1] as String
                )
            }
        )
    }
}
