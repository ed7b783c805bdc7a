/*
 * Small helpers shared by screens and handlers: opening links, the clipboard, URL checks, ids and
 * base64 text.
 */
package com.belvetec.ang.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.util.Log
import java.net.URI
import java.util.UUID

object Utils {
    fun openUri(context: Context, uriString: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriString)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            LogUtil.log(Log.ERROR, "ang", "Failed to open $uriString", e)
        }
    }

    fun setClipboard(context: Context, content: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content))
    }

    fun getClipboard(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString().orEmpty()
    }

    /** An http or https address with a host. */
    fun isValidUrl(value: String): Boolean {
        val uri = runCatching { URI(value.trim()) }.getOrNull() ?: return false
        return uri.scheme?.lowercase() in setOf("http", "https") && !uri.host.isNullOrEmpty()
    }

    /** Subscriptions are fetched over https unless the user allows an insecure address. */
    fun isValidSubUrl(value: String): Boolean = isValidUrl(value) && value.trim().startsWith("https://", ignoreCase = true)

    fun getUuid(): String = UUID.randomUUID().toString().replace("-", "")

    /** Decodes standard or URL-safe base64, with or without padding; "" when it is not base64. */
    fun decode(text: String): String {
        val cleaned = text.trim().replace("\n", "").replace("\r", "").trimEnd('=')
        for (flags in intArrayOf(Base64.NO_WRAP or Base64.NO_PADDING, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)) {
            try {
                return String(Base64.decode(cleaned, flags), Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                continue
            }
        }
        return ""
    }

    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
