/*
 * WebDAV backup sync, run once the main page is up. No screen of this build sets a WebDAV server
 * (the backup screen is not part of it), so there is never anything to sync.
 */
package com.belvetec.ang.handler

import android.content.Context

object WebDavManager {
    @Suppress("UNUSED_PARAMETER")
    fun sync(context: Context) = Unit
}
