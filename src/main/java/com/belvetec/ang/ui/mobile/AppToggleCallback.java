/*
 * Adapts a checked-change callback into a call with the app's package name.
 */
package com.belvetec.ang.ui.mobile;

import com.belvetec.ang.dto.AppInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppToggleCallback implements Function1 {
    // Selects which of the merged callbacks runs; both toggle the app's package
    public final byte classId;
    public final Function1 onToggleApp;
    public final AppInfo app;

    public AppToggleCallback(Function1 onToggleApp, AppInfo app, byte classId) {
        this.classId = classId;
        this.onToggleApp = onToggleApp;
        this.app = app;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object checked) {
        switch (this.classId) {
            case 0:
                this.onToggleApp.invoke(this.app.getPackageName());
                return Unit.INSTANCE;
            default:
                this.onToggleApp.invoke(this.app.getPackageName());
                return Unit.INSTANCE;
        }
    }
}
