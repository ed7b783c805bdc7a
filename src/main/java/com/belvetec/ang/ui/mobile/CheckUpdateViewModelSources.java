/*
 * Supplies the three parts that CheckUpdateActivity's view model delegate needs, all read from the
 * activity when invoked.
 */
package com.belvetec.ang.ui.mobile;

import androidx.activity.ComponentActivity;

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
        ComponentActivity componentActivity = this.activity;
        switch (this.classId) {
            case 0:
                return componentActivity.getDefaultViewModelProviderFactory();
            case 1:
                return componentActivity.getViewModelStore();
            // Any classId other than 0 or 1 returns the default creation extras, so mode 2 is not
            // the only value that reaches here.
            default:
                return componentActivity.getDefaultViewModelCreationExtras();
        }
    }
}
