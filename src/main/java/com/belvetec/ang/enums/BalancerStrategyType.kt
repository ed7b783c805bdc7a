/*
 * Balancer strategies of a policy group, in the order of R.array.policy_group_type; only the
 * latency-based ones use the observatory.
 */
package com.belvetec.ang.enums

enum class BalancerStrategyType(val value: String, val supportsObservatory: Boolean) {
    LEAST_PING("0", true),
    LEAST_LOAD("1", true),
    RANDOM("2", false),
    ROUND_ROBIN("3", false);

    companion object {
        fun from(value: String): BalancerStrategyType = entries.firstOrNull { it.value == value } ?: LEAST_PING
    }
}
