/*
 * Receives Tasker's fire action for the plug-in: the bundle saved by TaskerActivity says whether to
 * start or stop the service and for which server. "Default" keeps the selected server.
 */
package com.belvetec.ang.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belvetec.ang.core.CoreServiceManager

class TaskerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE") ?: return
        val guid = bundle.getString("tasker_extra_bundle_guid").orEmpty()
        if (guid.isEmpty()) return
        if (bundle.getBoolean("tasker_extra_bundle_switch", false)) {
            CoreServiceManager.startService(context, guid.takeIf { it != "Default" })
        } else {
            CoreServiceManager.stopService(context)
        }
    }
}
