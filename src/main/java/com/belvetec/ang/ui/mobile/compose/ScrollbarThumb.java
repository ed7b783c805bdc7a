/*
 * Immutable position and size of a scrollbar thumb within its track, with value equality, hashing
 * and a readable toString.
 */
package com.belvetec.ang.ui.mobile.compose;

public final class ScrollbarThumb {
    public final float offset;
    public final float length;
    public final float trackLength;

    public ScrollbarThumb(float offset, float length, float trackLength) {
        this.offset = offset;
        this.length = length;
        this.trackLength = trackLength;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScrollbarThumb)) {
            return false;
        }
        ScrollbarThumb scrollbarThumb = (ScrollbarThumb) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.offset, scrollbarThumb.offset) != 0) {
            return false;
        }
        if (Float.compare(this.length, scrollbarThumb.length) != 0) {
            return false;
        }
        return Float.compare(this.trackLength, scrollbarThumb.trackLength) == 0;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination over the fields in order: offset, length,
        // trackLength.
        return (Float.hashCode(this.offset) * 31 + Float.hashCode(this.length)) * 31
                + Float.hashCode(this.trackLength);
    }

    @Override
    public final String toString() {
        // For offset 1, length 2 and trackLength 3, the result is ScrollbarThumb(offset=1.0,
        // length=2.0, trackLength=3.0).
        return "ScrollbarThumb(offset=" + this.offset + ", length=" + this.length + ", trackLength="
                + this.trackLength + ")";
    }
}
