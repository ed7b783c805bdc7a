/*
 * Scrollbar styling value with fixed sizes and timings. Only thumbColor is stored, and equals,
 * hashCode and toString treat every other setting as a constant. As a result, two instances
 * compare by thumbColor alone.
 */
package com.belvetec.ang.ui.mobile.compose;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.unit.Dp;

import kotlin.ULong;

public final class ScrollbarConfig {

    public final long thumbColor;

    public ScrollbarConfig() {
        // Built from four zero components in the Unspecified color space, so every instance made
        // by this constructor holds the same packed color.
        long jColor = ColorKt.Color(0.0f, 0.0f, 0.0f, 0.0f, ColorSpaces.Unspecified);
        this.thumbColor = jColor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScrollbarConfig)) {
            return false;
        }
        ScrollbarConfig scrollbarConfig = (ScrollbarConfig) obj;
        // Each constant comparison is always true, so equality comes down to the ULong comparison
        // of the two thumbColor values.
        return Dp.equals_impl0(4.0f, 4.0f)
                && Dp.equals_impl0(24.0f, 24.0f)
                && ULong.equals_impl0(this.thumbColor, scrollbarConfig.thumbColor)
                && ULong.equals_impl0(0L, 0L)
                && Dp.equals_impl0(2.0f, 2.0f)
                && Dp.equals_impl0(2.0f, 2.0f);
    }

    @Override
    public final int hashCode() {
        // The constant terms are the same for every instance, so the hash varies only with
        // Long.hashCode of thumbColor, which keeps it consistent with equals.
        return ((((Long.hashCode(this.thumbColor) + 381681664) * 961 + 1073741824) * 31 + 1073741824) * 31 + 1500)
                * 31 + 300;
    }

    @Override
    public final String toString() {
        // Reports the fixed values: thickness 4, minThumbSize 24, and padding and cornerRadius 2,
        // all in Dp. trackColor comes from packed 0, and the durations are 1500 and 300 ms.
        return "ScrollbarConfig(thickness="
                + Dp.toString_impl(4.0f)
                + ", minThumbSize="
                + Dp.toString_impl(24.0f)
                + ", thumbColor="
                + Color.toString_impl(this.thumbColor)
                + ", trackColor="
                + Color.toString_impl(0L)
                + ", padding="
                + Dp.toString_impl(2.0f)
                + ", cornerRadius="
                + Dp.toString_impl(2.0f)
                + ", fadeOutDurationMs=1500, fadeAnimDurationMs=300)";
    }
}
