/*
 * The application: starts storage (MMKV) before any screen, service or receiver reads settings,
 * registers the receivers of MessageHelper's messages, and starts the background subscription
 * update when an auto-updated subscription is due.
 */
package com.belvetec.ang

import android.app.Application
import com.belvetec.ang.dto.SubscriptionUpdateMessage
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.helper.AppMessages
import com.belvetec.ang.helper.MessageHelper
import com.belvetec.ang.service.SubscriptionUpdateService

class AngApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SettingsManager.initApp(this)
        AppMessages.register(this)
        if (SubscriptionUpdateService.dueSubscriptions().isNotEmpty()) {
            MessageHelper.sendMsg2SubscriptionService(this, SubscriptionUpdateMessage(AppMessages.MSG_SUBSCRIPTION_UPDATE_START))
        }
    }
}
