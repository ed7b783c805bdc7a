/*
 * Supplies the three parts that CheckUpdateActivity's view model delegate needs, all read from the
 * activity when invoked.
 */
package com.belvetec.ang.ui.mobile;

import kotlin.jvm.functions.Function0;

public final class CheckUpdateViewModelSources implements Function0 {
    // 0: factory, 1: store, otherwise creation extras
    public final byte classId;
    public final CheckUpdateActivity activity;

    public CheckUpdateViewModelSources(CheckUpdateActivity activity, byte classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            // Any classId other than 0 or 1 returns the default creation extras, so mode 2 is not
            // the only value that reaches here.
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
