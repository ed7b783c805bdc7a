/*
 * Scrollbar styling value with fixed sizes and timings. Only thumbColor is stored, and equals,
 * hashCode and toString treat every other setting as a constant. As a result, two instances
 * compare by thumbColor alone.
 */
package com.belvetec.ang.ui.mobile.compose;

public final class ScrollbarConfig {

    public final long thumbColor;

    public ScrollbarConfig() {
        // The packed value of Color.Unspecified (four zero components in the Unspecified colour
        // space, whose id is 16), so every instance made by this constructor holds the same color.
        this.thumbColor = 0x10L;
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
        return this.thumbColor == scrollbarConfig.thumbColor;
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
                + "4.0.dp"
                + ", minThumbSize="
                + "24.0.dp"
                + ", thumbColor="
                + this.thumbColor
                + ", trackColor="
                + 0L
                + ", padding="
                + "2.0.dp"
                + ", cornerRadius="
                + "2.0.dp"
                + ", fadeOutDurationMs=1500, fadeAnimDurationMs=300)";
    }
}
