/*
 * Base of every Compose screen: onCreate sets the screen's content inside the app theme, so each
 * activity only supplies ScreenContent; in-app notifications are shown over it.
 */
package com.belvetec.ang.ui.mobile.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import com.belvetec.ang.ui.mobile.compose.AppNotificationBridge
import com.belvetec.ang.ui.mobile.compose.AppTheme

abstract class BaseComponentActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // The bridge draws over the screen, so toasts show as in-app notifications everywhere.
                Box {
                    ScreenContent()
                    AppNotificationBridge()
                }
            }
        }
    }

    @Composable
    abstract fun ScreenContent()
}
