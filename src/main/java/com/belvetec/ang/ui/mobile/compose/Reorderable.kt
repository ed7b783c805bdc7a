/*
 * A row of a drag-to-reorder list: the content beside a drag handle that starts the drag with a
 * haptic tick, raised while it is being dragged.
 */
package com.belvetec.ang.ui.mobile.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.github.acidefluorhydrique.v2rayng.R
import sh.calvin.reorderable.ReorderableCollectionItemScope

@Composable
fun ReorderableListItem(scope: ReorderableCollectionItemScope, isDragging: Boolean, content: @Composable () -> Unit) {
    // Elevation animates from 0 to 4 dp while the row is dragged and back to 0 on release, which
    // lifts the moving row above its neighbours.
    val elevation by animateDpAsState(if (isDragging) 4.dp else 0.dp, label = "drag")
    Surface(shadowElevation = elevation) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The content takes the remaining width, so the drag handle always sits at the end of
            // the row.
            Box(Modifier.weight(1f)) { content() }
            Icon(
                painterResource(R.drawable.ic_menu_24dp),
                null,
                reorderableDragHandle(scope).padding(12.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Returns the drag-start modifier for a row. It must be called with the row's own
 * ReorderableCollectionItemScope, because draggableHandle is an extension inside that scope, which
 * is why the body runs in with(scope).
 */
@Composable
fun reorderableDragHandle(scope: ReorderableCollectionItemScope): Modifier {
    val haptic = LocalHapticFeedback.current
    return with(scope) {
        // The haptic tick fires once, when the drag actually starts.
        Modifier.draggableHandle(onDragStarted = { haptic.performHapticFeedback(HapticFeedbackType.GestureThresholdActivate) })
    }
}
