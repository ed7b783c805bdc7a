/*
 * Hosts the proxy-chain editor: the chain's remarks and its member servers in order, picked from
 * the other stored servers. Save stores the members on the profile and closes.
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.handler.MmkvManager

class ServerProxyChainActivity : BaseServerActivity() {

    override val serverConfigType = EConfigType.PROXYCHAIN

    @Composable
    override fun ScreenContent() {
        val item = remember { getInitialConfig() }
        val candidates = remember { MmkvManager.decodeServerList().filter { it != editGuid } }
        ProxyChainScreen(
            query = editGuid,
            readOnly = isRunning,
            chainName = item.remarks,
            members = item.proxyChainIds.orEmpty(),
            candidates = candidates,
            onBack = ::finish,
            onSave = { remarks, members ->
                saveProfile(item.apply { this.remarks = remarks; proxyChainIds = members })
            },
            onDelete = ::deleteServer,
        )
    }
}
