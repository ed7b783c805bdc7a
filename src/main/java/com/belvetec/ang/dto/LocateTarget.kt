/*
 * A server the main list should scroll to: the group (tab) it is in and its guid.
 */
package com.belvetec.ang.dto

data class LocateTarget(
    val groupId: String,
    val guid: String,
)
