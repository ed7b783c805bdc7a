/*
 * Plain HTTP GET for subscription and list downloads, directly or through the core's local HTTP
 * proxy port.
 */
package com.belvetec.ang.util

import com.belvetec.ang.dto.UrlContentRequest
import com.google.gson.JsonObject
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit

object HttpUtil {
    /**
     * The response body, or null when the server answers with an error status. Throws on I/O errors.
     * onSuccess sees the headers of a successful reply (a subscription reports its traffic there).
     */
    fun getUrlContent(request: UrlContentRequest, onSuccess: (Headers) -> Unit = {}): String? {
        val proxy = if (request.httpPort > 0) Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", request.httpPort)) else Proxy.NO_PROXY
        val client = OkHttpClient.Builder()
            .proxy(proxy)
            .connectTimeout(request.timeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(request.timeout.toLong(), TimeUnit.MILLISECONDS)
            .build()
        val builder = Request.Builder().url(request.url)
        request.userAgent?.takeIf { it.isNotBlank() }?.let { builder.header("User-Agent", it) }
        request.requestHeaders?.takeIf { it.isNotBlank() }?.let { json ->
            JsonUtil.fromJsonSafe(json, JsonObject::class.java)?.entrySet()?.forEach { (k, v) -> builder.header(k, v.asString) }
        }
        client.newCall(builder.build()).execute().use { response ->
            return if (response.isSuccessful) response.body.string().also { onSuccess(response.headers) } else null
        }
    }
}
