/*
 * Haptic callback that takes an Offset. invoke ignores the offset, fires performHapticFeedback
 * with one fixed constant on the held feedback object, and returns Unit.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HapticOffsetCallback implements Function1 {
    public final byte kind;
    /**
     * Must hold a PlatformHapticFeedback at runtime, because invoke casts to that type and the
     * cast throws ClassCastException otherwise.
     */
    public final HapticFeedback hapticFeedback;

    public HapticOffsetCallback(HapticFeedback hapticFeedback, byte kind) {
        this.kind = kind;
        this.hapticFeedback = hapticFeedback;
    }

    @Override
    public final Object invoke(Object offsetArg) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        HapticFeedback hapticFeedback = this.hapticFeedback;
        Offset offset = (Offset)offsetArg;
        int n = 23;
        // Kind 0 and every other kind end in the same call, so kind does not change the outcome.
        switch (b) {
            default: {
                ((PlatformHapticFeedback)hapticFeedback).performHapticFeedback_CdsT49E(n);
                return unit;
            }
            case 0: 
        }
        ((PlatformHapticFeedback)hapticFeedback).performHapticFeedback_CdsT49E(n);
        return unit;
    }
}
