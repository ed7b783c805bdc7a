/*
 * Mutable press-tracking state with fixed long-press and repeat-guard durations; ignoreUntil
 * starts at the smallest long, so it lies before any real timestamp.
 */
package com.belvetec.ang.ui.tv.compose;

import androidx.compose.ui.input.key.Key;

public final class DpadShortPress {

    public final long longPressMillis;

    public final long repeatGuardMillis;

    public long ignoreUntil;

    public long pressedAt;

    public Key pendingKey;

    public DpadShortPress(long longPressMillis, long repeatGuardMillis) {
        this.longPressMillis = longPressMillis;
        this.repeatGuardMillis = repeatGuardMillis;
        this.ignoreUntil = Long.MIN_VALUE;
    }
}
