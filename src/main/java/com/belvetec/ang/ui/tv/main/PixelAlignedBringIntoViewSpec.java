/*
 * Wraps another BringIntoViewSpec and rounds every scroll distance it computes to a whole pixel,
 * so that bring-into-view scrolls stop at integer offsets.
 */
package com.belvetec.ang.ui.tv.main;

import androidx.compose.foundation.gestures.BringIntoViewSpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

public final class PixelAlignedBringIntoViewSpec implements BringIntoViewSpec {

    @NotNull
    public final BringIntoViewSpec delegate;

    public PixelAlignedBringIntoViewSpec(@NotNull BringIntoViewSpec delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override // androidx.compose.foundation.gestures.BringIntoViewSpec
    public final float calculateScrollDistance(float offset, float size, float containerSize) {
        // The delegate's distance goes through roundToInt, so 12.6 becomes 13.0 and -3.4 becomes
        // -3.0; a NaN result makes roundToInt throw.
        return MathKt.roundToInt(this.delegate.calculateScrollDistance(offset, size, containerSize));
    }
}
