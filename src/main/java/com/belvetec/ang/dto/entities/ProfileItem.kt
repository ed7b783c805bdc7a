/*
 * One server profile as stored (JSON under its guid) and edited: its type, remarks, the group
 * (subscription) it belongs to, and the connection fields the editors and share links use.
 */
package com.belvetec.ang.dto.entities

import com.belvetec.ang.enums.EConfigType

data class ProfileItem(
    // Every parameter has a default so Gson gets a no-arg constructor and keeps the defaults of
    // fields missing from stored JSON.
    var configType: EConfigType = EConfigType.MASQUE,
    var subscriptionId: String = "",
    var addedTime: Long = System.currentTimeMillis(),
    var remarks: String = "",
    var server: String? = null,
    var serverPort: String? = null,
    var password: String? = null,
    var method: String? = null,
    var flow: String? = null,
    var username: String? = null,
    var secretKey: String? = null,
    var publicKey: String? = null,
    var preSharedKey: String? = null,
    var reserved: String? = null,
    var localAddress: String? = null,
    var mtu: Int? = null,
    var obfs: String? = null,
    var remoteDNS: String? = null,
    var obfsPassword: String? = null,
    var minPacketSize: String? = null,
    var maxPacketSize: String? = null,
    var portHopping: String? = null,
    var portHoppingInterval: String? = null,
    var bandwidthDown: String? = null,
    var bandwidthUp: String? = null,
    var network: String? = null,
    var headerType: String? = null,
    var mode: String? = null,
    var xhttpMode: String? = null,
    var serviceName: String? = null,
    var authority: String? = null,
    var host: String? = null,
    var path: String? = null,
    var headers: String? = null,
    var xhttpExtra: String? = null,
    var xdriveService: String? = null,
    var xdriveSecrets: String? = null,
    var xdriveExtra: String? = null,
    var finalMask: String? = null,
    var seed: String? = null,
    var kcpMtu: Int? = null,
    var kcpTti: Int? = null,
    var browserDialerMode: String? = null,
    var security: String? = null,
    var sni: String? = null,
    var insecure: Boolean? = null,
    var fingerPrint: String? = null,
    var alpn: String? = null,
    var shortId: String? = null,
    var spiderX: String? = null,
    var mldsa65Verify: String? = null,
    var echConfigList: String? = null,
    var verifyPeerCertByName: String? = null,
    var pinnedCA256: String? = null,
    // Policy group: strategy (index of R.array.policy_group_type), subscription, filter, fallback.
    var policyGroupType: String? = null,
    var policyGroupSubscriptionId: String? = null,
    var policyGroupFilter: String? = null,
    var policyGroupUseFallback: Boolean? = null,
    var policyGroupFallback: String? = null,
    // Proxy chain: member server guids in order.
    var proxyChainIds: List<String>? = null,
    // Custom config: the config text as the user wrote it.
    var customConfig: String? = null,
)
