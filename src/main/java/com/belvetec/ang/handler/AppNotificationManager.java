/*
 * Process-wide holder of the notification event stream: producers emit into the mutable shared
 * flow, and collectors read through the read-only wrapper around that same flow.
 */
package com.belvetec.ang.handler;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class AppNotificationManager {
    public static final AppNotificationManager INSTANCE = new AppNotificationManager();

    // Event flow without replay; keeps up to 16 pending notifications and drops the oldest when full.
    public static final MutableSharedFlow<AppNotificationData> _notifications = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);
    /**
     * Wraps the same flow so outside code can collect but not emit.
     */
    public static final SharedFlow<AppNotificationData> notifications = FlowKt.asSharedFlow(_notifications);
}
