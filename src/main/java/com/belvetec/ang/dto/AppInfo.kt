/*
 * An installed app as listed by the app picker and per-app proxy screens.
 */
package com.belvetec.ang.dto

data class AppInfo(
    val appName: String,
    val packageName: String,
)
