/*
 * The app theme every screen is drawn in: light or dark by ThemeManager's night mode, with the
 * wallpaper colours on Android 12+ when dynamic colour is on. LocalDarkTheme tells content which
 * one is active.
 */
package com.belvetec.ang.ui.mobile.compose

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

val LocalDarkTheme = staticCompositionLocalOf { false }

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val themeMode by ThemeManager.themeMode.collectAsStateWithLifecycle()
    val dynamicColor by ThemeManager.dynamicColorEnabled.collectAsStateWithLifecycle()
    val darkTheme = when (themeMode) {
        "1" -> false
        "2" -> true
        else -> isSystemInDarkTheme()
    }
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(LocalContext.current) else dynamicLightColorScheme(LocalContext.current)
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }
    CompositionLocalProvider(LocalDarkTheme provides darkTheme) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}

// Fixed accents of the server rows: the config type, a measured delay and a failed one.
val colorConfigType = androidx.compose.ui.graphics.Color(0xFFF97910)
val colorPing = androidx.compose.ui.graphics.Color(0xFF009966)
val colorPingRed = androidx.compose.ui.graphics.Color(0xFFFF4081)
