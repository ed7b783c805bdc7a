/*
 * Builds a lookup table from each Trigger ordinal to a switch case number.
 */
package com.belvetec.ang.handler;

public abstract class FetchRoutePolicy$WhenMappings {
    // Maps each trigger ordinal to its branch index in the policy's switch.
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Slots default to 0; USER_CONFIRMED_DIRECT maps to 1, USER to 2 and BACKGROUND to 3.
        int[] mapping = new int[FetchRoutePolicy$Trigger.values().length];
        try {
            mapping[FetchRoutePolicy$Trigger.USER_CONFIRMED_DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FetchRoutePolicy$Trigger.USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FetchRoutePolicy$Trigger.BACKGROUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
