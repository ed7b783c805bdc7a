/*
 * Holds one insertion-ordered map, created empty with each instance.
 */
package com.belvetec.ang.ui.tv.compose;

import java.util.LinkedHashMap;

public final class DpadFocusTargets {

    public final LinkedHashMap targets = new LinkedHashMap<>();
}
