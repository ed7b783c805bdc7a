/*
 * Import and export of server profiles. A share link is
 * `<type scheme><server>:<port>?<field>=<value>&...#<remarks>` carrying every non-empty profile
 * field by its stored name; the full content of a profile is its JSON. importBatchConfig reads
 * both, one per line, plain or base64-encoded (as subscriptions serve them), and takes http(s)
 * lines as new subscriptions; so whatever share and export write, import reads back.
 */
package com.belvetec.ang.handler

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.enums.EConfigType
import com.belvetec.ang.util.JsonUtil
import com.belvetec.ang.util.LogUtil
import com.belvetec.ang.util.QRCodeEncoder
import com.belvetec.ang.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder

object AngConfigManager {
    // Fields carried outside the query part of a share link, or not shared at all.
    private val NON_QUERY_FIELDS = setOf("configType", "remarks", "server", "serverPort", "subscriptionId", "addedTime")
    private val gson = Gson()

    /**
     * Imports the profiles and subscription URLs in text into group subid. Unless append is set,
     * the group's old servers are replaced, but only when the text held at least one profile.
     * Returns (profiles imported, subscriptions added).
     */
    fun importBatchConfig(server: String?, subid: String, append: Boolean): Pair<Int, Int> {
        if (server.isNullOrBlank()) return 0 to 0
        var result = importLines(server, subid, append)
        if (result.first == 0 && result.second == 0) {
            result = importLines(Utils.decode(server), subid, append)
        }
        if (result.first > 0) SettingsChangeManager.makeSetupGroupTab()
        return result
    }

    private fun importLines(text: String, subid: String, append: Boolean): Pair<Int, Int> {
        val trimmed = text.trim()
        val profiles = if (trimmed.startsWith("{")) {
            listOfNotNull(parseFullContent(trimmed))
        } else {
            trimmed.lines().mapNotNull { parseShareLink(it.trim()) }
        }
        val filter = MmkvManager.decodeSubscription(subid)?.filter?.takeIf { it.isNotBlank() }?.let { Regex(it) }
        val kept = profiles.filter { filter == null || filter.containsMatchIn(it.remarks) }
        if (kept.isNotEmpty() && !append && subid.isNotEmpty()) {
            MmkvManager.removeServerViaSubid(subid)
        }
        kept.forEach {
            it.subscriptionId = subid
            MmkvManager.encodeServerConfig("", it)
        }
        if (kept.isNotEmpty()) {
            MmkvManager.decodeSubscription(subid)?.let { MmkvManager.encodeSubscription(subid, it.copy(lastUpdated = System.currentTimeMillis())) }
        }
        // Subscription data can carry links; only safe http(s) ones become subscriptions.
        val subLinks = if (subid.isEmpty() && profiles.isEmpty()) {
            trimmed.lines().mapNotNull { SubscriptionInfoParser.sanitizeLink(it) }.filter { Utils.isValidUrl(it) }
        } else {
            emptyList()
        }
        subLinks.forEach { MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "import sub", url = it)) }
        return kept.size to subLinks.size
    }

    /** A profile from its share link, or null when the line is not one. */
    fun parseShareLink(line: String): ProfileItem? {
        val type = EConfigType.entries.firstOrNull { it.protocolScheme.isNotEmpty() && line.startsWith(it.protocolScheme, ignoreCase = true) }
            ?: return null
        return try {
            val uri = URI(line)
            val host = uri.host?.removePrefix("[")?.removeSuffix("]") ?: return null
            val fields = JsonObject()
            uri.rawQuery?.split("&")?.filter { it.contains("=") }?.forEach {
                fields.addProperty(decode(it.substringBefore("=")), decode(it.substringAfter("=")))
            }
            gson.fromJson(fields, ProfileItem::class.java).apply {
                configType = type
                server = host
                serverPort = uri.port.takeIf { it > 0 }?.toString()
                remarks = decode(uri.rawFragment.orEmpty())
            }
        } catch (e: Exception) {
            LogUtil.log(Log.WARN, "ang", "Not a valid share link: $line", e)
            null
        }
    }

    private fun parseFullContent(json: String): ProfileItem? =
        JsonUtil.fromJsonSafe(json, ProfileItem::class.java)?.takeIf { !it.server.isNullOrBlank() }

    /** The share link of a stored profile; "" when the guid has none or its type has no link. */
    fun shareConfig(guid: String): String {
        val profile = MmkvManager.decodeServerConfig(guid)?.takeIf { it.configType.protocolScheme.isNotEmpty() } ?: return ""
        val fields = gson.toJsonTree(profile).asJsonObject
        val query = fields.entrySet()
            .filter { (k, v) -> k !in NON_QUERY_FIELDS && v.isJsonPrimitive && v.asString.isNotEmpty() }
            .joinToString("&") { (k, v) -> "${encode(k)}=${encode(v.asString)}" }
        val server = profile.server.orEmpty().let { if (it.contains(":")) "[$it]" else it }
        return "${profile.configType.protocolScheme}$server:${profile.serverPort.orEmpty()}?$query#${encode(profile.remarks)}"
    }

    /** Copies the share link; 0 on success, -1 when the guid has no profile. */
    fun share2Clipboard(context: Context, guid: String): Int {
        val link = shareConfig(guid).ifEmpty { return -1 }
        Utils.setClipboard(context, link)
        return 0
    }

    fun share2QRCode(guid: String): Bitmap? = shareConfig(guid).takeIf { it.isNotEmpty() }?.let { QRCodeEncoder.createQRCode(it) }

    /** Copies the profile's full content (its JSON); 0 on success, -1 when the guid has no profile. */
    fun shareFullContent2Clipboard(context: Context, guid: String): Int {
        val profile = MmkvManager.decodeServerConfig(guid) ?: return -1
        Utils.setClipboard(context, JsonUtil.toJsonPretty(profile))
        return 0
    }

    /** Copies the share links of the servers, one per line; returns how many were copied. */
    fun shareNonCustomConfigsToClipboard(context: Context, serverList: List<String>): Int {
        val links = serverList.map { shareConfig(it) }.filter { it.isNotEmpty() }
        if (links.isNotEmpty()) Utils.setClipboard(context, links.joinToString("\n"))
        return links.size
    }

    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")
}
