/*
 * Holds at most one coroutine job reference, null until assigned.
 */
package com.belvetec.ang.ui.tv.compose;

import kotlinx.coroutines.StandaloneCoroutine;

public final class LongPressTimer {

    public StandaloneCoroutine job;
}
