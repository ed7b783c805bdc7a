/*
 * Shows app notifications one at a time as a card floating over the screen. AppNotificationBridge
 * collects items from AppNotificationManager.notifications into a queue while the lifecycle owner
 * is at least started. It moves the head of the queue into a single current slot, then clears that
 * slot after a fixed time or when the user taps. AppNotificationHost draws the current slot. It
 * places the card by a fixed position setting, colours it by notification type and lets long text
 * scroll. The queue and the slot live only in the bridge, so the host holds no state of its own.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.belvetec.ang.handler.AppNotificationData
import com.belvetec.ang.handler.AppNotificationManager
import com.belvetec.ang.handler.AppNotificationType
import kotlinx.coroutines.delay

// ==============================================================
// Notification Design System
// ==============================================================

private val LocalAppNotification =
    staticCompositionLocalOf<AppNotificationManager> {
        AppNotificationManager.INSTANCE
    }

/**
 * Fixed at compile time; the host turns it into both an alignment and a vertical offset.
 */
private val GlobalNotificationPosition: InternalNotificationPosition = InternalNotificationPosition.BOTTOM

/**
 * Read as dp. It pushes a top-aligned card down from the top edge.
 */
private const val NotificationTopOffset = 64f

/**
 * Read as dp and negated by the host, so a bottom-aligned card is lifted up by this amount.
 */
private const val NotificationBottomOffset = 80f

// How long a notification stays on screen before it is hidden automatically.
private const val NotificationDurationMillis = 3000L

/**
 * Background of NORMAL notifications, chosen by whether the dark theme is active.
 */
private val notificationNormalBgLight =
    Color(0xD9353A3E)

private val notificationNormalBgDark =
    Color(0xD94A4F54)

private val notificationSuccessBg =
    Color(0xD9388E3C)    // سبز تیره

private val notificationErrorBg =
    Color(0xD9D50000)

private val notificationInfoBg =
    Color(0xD93F51B5)

@Composable
fun AppNotificationBridge() {
    val owner = LocalLifecycleOwner.current
    // A first-in, first-out queue of received notifications. It is a snapshot state list, so its
    // size can key the effect below.
    val data = remember {
        mutableStateListOf<AppNotificationData>()
    }
    // The notification on screen, or null when none is shown; only one is ever displayed.
    val state = remember {
        mutableStateOf<AppNotificationData?>(null)
    }
    // Queue incoming notifications while the owner is at least started.
    LaunchedEffect(owner) {
        // Collection stops when the owner drops below STARTED and resumes on restart. Items
        // emitted while stopped are not queued here.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            AppNotificationManager.notifications.collect {
                data.add(it)
            }
        }
    }
    // Show the next queued notification once nothing is on screen.
    LaunchedEffect(data.size, state.value) {
        // Keyed on queue size and the current slot. It runs again whenever an item arrives or the
        // slot is cleared. Example: three items arrive together; the first shows now and the
        // second only after the first is cleared.
        if (state.value == null && data.isNotEmpty()) {
            state.value = data.removeAt(0)
        }
    }
    // Hide the current notification after a while.
    LaunchedEffect(state.value) {
        // Because this effect is keyed on the slot, a manual dismiss or a new item cancels the
        // pending delay. Each notification therefore gets its own full 3000 ms.
        if (state.value != null) {
            delay(NotificationDurationMillis)
            state.value = null
        }
    }
    AppNotificationHost(
        data = state.value,
        onDismiss = {
            state.value = null
        }
    )
}

@Composable
fun AppNotificationHost(
    data: AppNotificationData?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A zIndex of 999 keeps the card above siblings drawn in the same parent.
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .zIndex(999f)
    ) {
        val alignment =
            when (GlobalNotificationPosition) {
                InternalNotificationPosition.CENTER -> Alignment.Center
                InternalNotificationPosition.TOP -> Alignment.TopCenter
                InternalNotificationPosition.BOTTOM -> Alignment.BottomCenter
            }
        val offsetY =
            when (GlobalNotificationPosition) {
                InternalNotificationPosition.CENTER -> 0.dp
                InternalNotificationPosition.TOP -> NotificationTopOffset.dp
                InternalNotificationPosition.BOTTOM -> (-NotificationBottomOffset).dp
            }
        // The card may use half of the available height; the text area leaves room for the row padding.
        val maxHeight = maxHeight * 0.5f
        // Takes off the row's 12 dp top and 12 dp bottom padding. In the 800 dp example that
        // leaves 376 dp for text.
        val maxTextHeight = maxHeight - 24.dp
        AnimatedVisibility(
            visible = data != null,
            modifier = Modifier
                .align(alignment)
                .offset(y = offsetY)
        ) {
            // Needed to smart-cast the nullable parameter inside the animated content.
            if (data != null) {
                val isDark = LocalDarkTheme.current
                val bgColor =
                    when (data.type) {
                        AppNotificationType.NORMAL -> if (isDark) notificationNormalBgDark else notificationNormalBgLight
                        AppNotificationType.SUCCESS -> notificationSuccessBg
                        AppNotificationType.ERROR -> notificationErrorBg
                        AppNotificationType.INFO -> notificationInfoBg
                    }

                val contentFontSize = 14.sp
                val contentScroll = rememberScrollState()
                Surface(
                    modifier = Modifier
                        .fillMaxWidth(0.92f)
                        .widthIn(max = 420.dp)
                        .heightIn(max = maxHeight)
                        .clickable { onDismiss() },
                    shape = RoundedCornerShape(20.dp),
                    color = bgColor,
                    shadowElevation = 6.dp
                ) {
                    Row(
                        modifier = Modifier.padding(
                            horizontal = 18.dp,
                            vertical = 12.dp
                        ),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Weight 1 gives the text all the width the spacer and close button leave.
                        // The scroll handles text taller than maxTextHeight.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(max = maxTextHeight)
                                .verticalScroll(contentScroll),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = data.message.toString(),
                                style = MaterialTheme.typography.bodyMedium
                                    .copy(
                                        fontSize = contentFontSize,
                                        lineHeight = 19.sp
                                    ),
                                color = Color.White,
                                maxLines = 50
                            )
                        }
                        Spacer(Modifier.width(8.dp))
                        CloseButton { onDismiss() }
                    }
                }
            }
        }
    }
}

@Composable
private fun CloseButton(
    onDismiss: () -> Unit,
) {
    val iconColor =
        Color(0xFFFFFFFF).copy(alpha = 0.8f)
    // A 24 dp circular tap area around a 10 dp mark. The clip makes the click ripple round.
    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape)
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.size(10.dp),
            onDraw = {
                // Two crossing strokes form the close mark.
                val strokeWidth = 1.5.dp.toPx()
                drawLine(iconColor, Offset.Zero, Offset(size.width, size.height), strokeWidth, StrokeCap.Round)
                drawLine(iconColor, Offset(size.width, 0f), Offset(0f, size.height), strokeWidth, StrokeCap.Round)
            }
        )
    }
}
