/*
 * Texts and links of the About screen: the installed version, the application id, and the
 * project's pages that its rows open.
 */
package com.belvetec.ang.vm

import android.app.Application
import android.content.Context
import com.belvetec.ang.util.Utils

class AboutViewModel(application: Application) : BaseViewModel(application) {

    val versionText: String = app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()

    val appIdText: String = app.packageName

    fun openLink(context: Context, url: String) = Utils.openUri(context, url)

    companion object {
        const val SOURCE_URL = "https://project.example/source"
        const val FEEDBACK_URL = "https://project.example/issues"
        const val CHANNEL_URL = "https://project.example/channel"
        const val PRIVACY_URL = "https://project.example/privacy"
        const val TRANSLATORS_URL = "https://project.example/translators"
    }
}
