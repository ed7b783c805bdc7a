/*
 * Writes the app's log lines to the Android log, with the throwable's stack trace when given.
 */
package com.belvetec.ang.util

import android.util.Log

object LogUtil {
    fun log(priority: Int, tag: String, msg: String, tr: Throwable? = null) {
        Log.println(priority, tag, if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr))
    }
}
