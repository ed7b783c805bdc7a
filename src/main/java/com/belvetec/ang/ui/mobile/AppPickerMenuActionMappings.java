/*
 * Builds a lookup table once, at class load, from AppPickerMenuAction ordinals to case numbers
 * starting at 1.
 */
package com.belvetec.ang.ui.mobile;

// Maps AppPickerMenuAction ordinals to switch case labels
public abstract class AppPickerMenuActionMappings {
    /**
     * SelectAll maps to 1 and InvertSelection to 2. Any other ordinal stays 0.
     */
    public static final int[] ORDINAL_MAP;

    static {
        int[] mapping = new int[AppPickerMenuAction.values().length];
        try {
            mapping[AppPickerMenuAction.SelectAll.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppPickerMenuAction.InvertSelection.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        ORDINAL_MAP = mapping;
    }
}
