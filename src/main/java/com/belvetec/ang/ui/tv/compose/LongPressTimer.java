/*
 * Holds at most one coroutine job reference, null until assigned.
 */
package com.belvetec.ang.ui.tv.compose;

import kotlinx.coroutines.Job;

public final class LongPressTimer {

    public Job job;
}
