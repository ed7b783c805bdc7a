/*
 * Maps ScannerUiState ordinals to switch case numbers, IDLE to 1 and ACTIVE to 2, and every other
 * ordinal stays 0. A NoSuchFieldError for a missing constant is ignored.
 */
package com.belvetec.ang.ui.mobile;

public abstract class ScannerUiStateMappings {
    public static final int[] ORDINAL_MAP;

    static {
        int[] mapping = new int[ScannerUiState.values().length];
        try {
            mapping[ScannerUiState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ScannerUiState.ACTIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        ORDINAL_MAP = mapping;
    }
}
