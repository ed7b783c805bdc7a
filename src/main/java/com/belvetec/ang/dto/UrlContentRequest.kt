/*
 * A GET request for HttpUtil.getUrlContent: the address, timeout in ms, the local HTTP proxy port
 * to go through (0 = direct), and the user agent and request headers (JSON object) to send.
 */
package com.belvetec.ang.dto

data class UrlContentRequest(
    val url: String,
    val timeout: Int,
    val httpPort: Int,
    val userAgent: String? = null,
    val requestHeaders: String? = null,
)
