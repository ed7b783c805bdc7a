/*
 * Hosts the custom-config editor: remarks and the config text, stored as written.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belvetec.ang.enums.EConfigType

/**
 * Runs on the shared load, save and delete paths, but its custom screen replaces
 * ServerEditorScaffold.
 */
class ServerCustomConfigActivity : BaseServerActivity() {

    override val serverConfigType = EConfigType.CUSTOM

    @Composable
    override fun ScreenContent() {
        // Loaded once per composition; onSave writes into this same instance before storing it.
        val item = remember { getInitialConfig() }
        // Set read-only while the profile is running.
        ServerCustomConfigScreen(
            query = editGuid,
            readOnly = isRunning,
            title = item.remarks,
            content = item.customConfig.orEmpty(),
            onBack = ::finish,
            onSave = { remarks, content ->
                saveProfile(item.apply { this.remarks = remarks; customConfig = content })
            },
            onDelete = ::deleteServer,
        )
    }
}
