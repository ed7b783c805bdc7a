/*
 * Five reorder gesture phases, Idle through DropGuard; ENTRIES lists them in declaration order.
 */
package com.belvetec.ang.ui.tv.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DpadReorderPhase {
    Idle,
    Pressed,
    MovingAwaitRelease,
    MovingReady,
    DropGuard;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
