/*
 * Pairs a profile to share with its originating focus target and a nullable neighbor.
 */
package com.belvetec.ang.ui.tv.main

import com.belvetec.ang.dto.entities.ProfileItem

data class TvShareTarget internal constructor(
    val profile: ProfileItem,
    val origin: TvMainFocusTarget.Profile,
    val neighbor: String?,
)
