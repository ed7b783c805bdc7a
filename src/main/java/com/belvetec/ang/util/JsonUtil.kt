/*
 * JSON reading and writing with Gson, for stored profiles and subscriptions and for config export.
 */
package com.belvetec.ang.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JsonUtil {
    private val gson = Gson()
    private val prettyGson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

    fun toJson(src: Any?): String = gson.toJson(src)

    fun toJsonPretty(src: Any?): String = prettyGson.toJson(src)

    /** Throws on malformed JSON; null for empty input. */
    fun <T> fromJson(json: String, classOfT: Class<T>): T? = gson.fromJson(json, classOfT)

    fun <T> fromJsonSafe(json: String, classOfT: Class<T>): T? =
        try {
            gson.fromJson(json, classOfT)
        } catch (e: Exception) {
            null
        }
}
