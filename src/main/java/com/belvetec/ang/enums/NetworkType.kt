/*
 * Stream transports of a profile, by the value stored in ProfileItem.network.
 */
package com.belvetec.ang.enums

enum class NetworkType(val type: String) {
    TCP("tcp"),
}
