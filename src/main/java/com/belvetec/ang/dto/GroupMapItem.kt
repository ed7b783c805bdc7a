/*
 * One group tab of the main screen: a subscription id and the name shown on the tab.
 */
package com.belvetec.ang.dto

data class GroupMapItem(
    val id: String,
    val remarks: String,
)
