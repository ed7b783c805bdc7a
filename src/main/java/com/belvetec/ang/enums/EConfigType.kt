/*
 * Server profile types, each with the scheme of its share link.
 */
package com.belvetec.ang.enums

enum class EConfigType(val protocolScheme: String) {
    MASQUE("masque://"),
    // Editor-only types: a custom config, a policy group and a proxy chain have no share link.
    CUSTOM(""),
    POLICYGROUP(""),
    PROXYCHAIN(""),
}
