/*
 * The editable state of a server editor: one Compose state per profile field, so each field
 * recomposes on its own. It is filled from a ProfileItem (fromProfileItem), written back into one
 * on save (applyTo), and kept across recreation as the JSON of that profile (Saver).
 */
package com.belvetec.ang.ui.mobile.server

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.util.JsonUtil

// Parameter order is the one fromProfileItem passes; method and publicKey each fill two slots
// (encryption is method's second slot and is not kept).
class ServerUiState(
    configType: EConfigType = EConfigType.entries.first(),
    remarks: String = "",
    server: String = "",
    serverPort: String = "",
    password: String = "",
    method: String = "",
    flow: String = "",
    encryption: String = "",
    username: String = "",
    secretKey: String = "",
    publicKey: String = "",
    preSharedKey: String = "",
    reserved: String = "",
    localAddress: String = "",
    mtu: String = "",
    obfs: String = "",
    remoteDNS: String = "",
    obfsPassword: String = "",
    minPacketSize: String = "",
    maxPacketSize: String = "",
    portHopping: String = "",
    portHoppingInterval: String = "",
    bandwidthDown: String = "",
    bandwidthUp: String = "",
    network: String = "",
    headerType: String = "",
    mode: String = "",
    xhttpMode: String = "",
    serviceName: String = "",
    authority: String = "",
    host: String = "",
    path: String = "",
    headers: String = "",
    xhttpExtra: String = "",
    xdriveService: String = "",
    xdriveSecrets: String = "",
    xdriveExtra: String = "",
    finalMask: String = "",
    seed: String = "",
    kcpMtu: String = "",
    kcpTti: String = "",
    browserDialerMode: String = "",
    streamSecurity: String = "",
    sni: String = "",
    insecure: Boolean = false,
    fingerPrint: String = "",
    alpn: String = "",
    realityPublicKey: String = "",
    shortId: String = "",
    spiderX: String = "",
    mldsa65Verify: String = "",
    echConfigList: String = "",
    verifyPeerCertByName: String = "",
    pinnedCA256: String = "",
) {
    // Each property starts from the constructor argument of the same name, and each is its own
    // state. A change to one field recomposes only the readers of that field.
    var configType by mutableStateOf(configType)
    var remarks by mutableStateOf(remarks)
    var server by mutableStateOf(server)
    var serverPort by mutableStateOf(serverPort)
    var password by mutableStateOf(password)
    var method by mutableStateOf(method)
    var flow by mutableStateOf(flow)
    var username by mutableStateOf(username)
    var secretKey by mutableStateOf(secretKey)
    // Kept apart from realityPublicKey in the form; applyTo stores only one of the two.
    var publicKey by mutableStateOf(publicKey)
    var preSharedKey by mutableStateOf(preSharedKey)
    var reserved by mutableStateOf(reserved)
    var localAddress by mutableStateOf(localAddress)
    // Held as text for the text field; only applyTo turns it into a number.
    var mtu by mutableStateOf(mtu)
    var obfs by mutableStateOf(obfs)
    var remoteDNS by mutableStateOf(remoteDNS)
    var obfsPassword by mutableStateOf(obfsPassword)
    var minPacketSize by mutableStateOf(minPacketSize)
    var maxPacketSize by mutableStateOf(maxPacketSize)
    var portHopping by mutableStateOf(portHopping)
    var portHoppingInterval by mutableStateOf(portHoppingInterval)
    var bandwidthDown by mutableStateOf(bandwidthDown)
    var bandwidthUp by mutableStateOf(bandwidthUp)
    var network by mutableStateOf(network)
    var headerType by mutableStateOf(headerType)
    var mode by mutableStateOf(mode)
    var xhttpMode by mutableStateOf(xhttpMode)
    var serviceName by mutableStateOf(serviceName)
    var authority by mutableStateOf(authority)
    var host by mutableStateOf(host)
    var path by mutableStateOf(path)
    var headers by mutableStateOf(headers)
    var xhttpExtra by mutableStateOf(xhttpExtra)
    var xdriveService by mutableStateOf(xdriveService)
    var xdriveSecrets by mutableStateOf(xdriveSecrets)
    var xdriveExtra by mutableStateOf(xdriveExtra)
    var finalMask by mutableStateOf(finalMask)
    var seed by mutableStateOf(seed)
    var kcpMtu by mutableStateOf(kcpMtu)
    var kcpTti by mutableStateOf(kcpTti)
    var browserDialerMode by mutableStateOf(browserDialerMode)
    // Written to the profile's security field, and it decides which public key is stored.
    var streamSecurity by mutableStateOf(streamSecurity)
    var sni by mutableStateOf(sni)
    // The only non-text flag, and it is written as is.
    var insecure by mutableStateOf(insecure)
    var fingerPrint by mutableStateOf(fingerPrint)
    var alpn by mutableStateOf(alpn)
    var realityPublicKey by mutableStateOf(realityPublicKey)
    var shortId by mutableStateOf(shortId)
    var spiderX by mutableStateOf(spiderX)
    var mldsa65Verify by mutableStateOf(mldsa65Verify)
    var echConfigList by mutableStateOf(echConfigList)
    var verifyPeerCertByName by mutableStateOf(verifyPeerCertByName)
    var pinnedCA256 by mutableStateOf(pinnedCA256)

    /**
     * The state of [item], or of [fallback]'s profile when item was never filled in (no address),
     * which is the case for a new server.
     */
    fun restore(item: ProfileItem, fallback: () -> ProfileItem): ServerUiState =
        fromProfileItem(if (item.server.isNullOrEmpty()) fallback() else item)

    /** Writes every field into [item]; empty text is stored as null, as imported profiles have it. */
    fun applyTo(item: ProfileItem) {
        // Type and remarks are copied without the empty-to-null rule. A blank remarks field is
        // rejected later by saveServer.
        item.configType = configType
        item.remarks = remarks
        // ifEmpty replaces only "", so a value of spaces is stored as spaces.
        item.server = server.ifEmpty { null }
        item.serverPort = serverPort.ifEmpty { null }
        item.password = password.ifEmpty { null }
        item.method = method.ifEmpty { null }
        item.flow = flow.ifEmpty { null }
        item.username = username.ifEmpty { null }
        item.secretKey = secretKey.ifEmpty { null }
        item.preSharedKey = preSharedKey.ifEmpty { null }
        item.reserved = reserved.ifEmpty { null }
        item.localAddress = localAddress.ifEmpty { null }
        // toIntOrNull gives 1500 for "1500" and null for "" or "15x", so non-numeric text is
        // dropped without a message.
        item.mtu = mtu.toIntOrNull()
        item.obfs = obfs.ifEmpty { null }
        item.remoteDNS = remoteDNS.ifEmpty { null }
        item.obfsPassword = obfsPassword.ifEmpty { null }
        item.minPacketSize = minPacketSize.ifEmpty { null }
        item.maxPacketSize = maxPacketSize.ifEmpty { null }
        item.portHopping = portHopping.ifEmpty { null }
        item.portHoppingInterval = portHoppingInterval.ifEmpty { null }
        item.bandwidthDown = bandwidthDown.ifEmpty { null }
        item.bandwidthUp = bandwidthUp.ifEmpty { null }
        item.network = network.ifEmpty { null }
        item.headerType = headerType.ifEmpty { null }
        item.mode = mode.ifEmpty { null }
        item.xhttpMode = xhttpMode.ifEmpty { null }
        item.serviceName = serviceName.ifEmpty { null }
        item.authority = authority.ifEmpty { null }
        item.host = host.ifEmpty { null }
        item.path = path.ifEmpty { null }
        item.headers = headers.ifEmpty { null }
        item.xhttpExtra = xhttpExtra.ifEmpty { null }
        item.xdriveService = xdriveService.ifEmpty { null }
        item.xdriveSecrets = xdriveSecrets.ifEmpty { null }
        item.xdriveExtra = xdriveExtra.ifEmpty { null }
        item.finalMask = finalMask.ifEmpty { null }
        item.seed = seed.ifEmpty { null }
        // The same parsing as mtu, so non-numeric text becomes null.
        item.kcpMtu = kcpMtu.toIntOrNull()
        item.kcpTti = kcpTti.toIntOrNull()
        item.browserDialerMode = browserDialerMode.ifEmpty { null }
        item.sni = sni.ifEmpty { null }
        item.insecure = insecure
        item.fingerPrint = fingerPrint.ifEmpty { null }
        item.alpn = alpn.ifEmpty { null }
        item.shortId = shortId.ifEmpty { null }
        item.spiderX = spiderX.ifEmpty { null }
        item.mldsa65Verify = mldsa65Verify.ifEmpty { null }
        item.echConfigList = echConfigList.ifEmpty { null }
        item.verifyPeerCertByName = verifyPeerCertByName.ifEmpty { null }
        item.pinnedCA256 = pinnedCA256.ifEmpty { null }
        // When security is "reality", realityPublicKey goes into publicKey. For example,
        // realityPublicKey "K" with publicKey "P" stores "K", and "P" is not kept.
        item.security = streamSecurity.ifEmpty { null }
        // One stored field backs both keys: the REALITY key when that security is chosen.
        item.publicKey = (if (streamSecurity == "reality") realityPublicKey else publicKey).ifEmpty { null }
    }

    // The saved state is whatever applyTo writes. Text that applyTo turns into null, such as a
    // non-numeric mtu, is not kept across recreation.
    companion object {
        /**
         * Saving applies the state to a blank ProfileItem and stores its JSON. If fromJsonSafe
         * yields null, restore yields null, and rememberSaveable falls back to its init block.
         */
        val Saver: Saver<ServerUiState, String> = Saver(
            save = { JsonUtil.toJson(ProfileItem().also(it::applyTo)) },
            restore = { json -> JsonUtil.fromJsonSafe(json, ProfileItem::class.java)?.let(::fromProfileItem) },
        )
    }
}
