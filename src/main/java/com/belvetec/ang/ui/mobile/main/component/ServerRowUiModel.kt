/*
 * What a server row shows: name, config type, address, the subscription badge and the last test
 * delay (0 = not tested, negative = failed). The profile goes along for editing and sharing.
 */
package com.belvetec.ang.ui.mobile.main.component

import com.belvetec.ang.dto.entities.ProfileItem

data class ServerRowUiModel(
    val guid: String,
    val profile: ProfileItem,
    val remarks: String,
    val configType: String,
    val statistics: String,
    val subscriptionBadge: String,
    val testDelayMillis: Long,
)
