/*
 * Provides no-argument callbacks that hide something by setting a MutableState Boolean to false
 * and send one value to a Function1. The mode decides which value is sent: an empty string, null,
 * one of the MainAction removal singletons, or a MainAction$Search with an empty query. It also
 * decides the order of the two steps. Cases 0, 1 and the default call the callback before hiding,
 * and cases 2 to 5 hide first.
 */
package com.belvetec.ang.ui.mobile;

import androidx.compose.runtime.MutableState;

import com.belvetec.ang.ui.mobile.main.MainAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SearchMenuCallback implements Function0 {
    // Selects which of the merged callbacks runs
    public final byte classId;
    public final Function1 callback;
    /**
     * Expected to hold a Boolean, because every case writes Boolean.FALSE to it.
     */
    public final MutableState visibleState;

    public SearchMenuCallback(Function1 callback, MutableState visibleState, byte classId) {
        this.classId = classId;
        this.callback = callback;
        this.visibleState = visibleState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Sends an empty query and then sets visibleState to false. AppPickerComposeLambda
                // uses this mode to close its search field.
                this.callback.invoke("");
                this.visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke("");
                this.visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.visibleState.setValue(Boolean.FALSE);
                // This is the only case that passes null to the callback, so the receiver must
                // accept null.
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 3:
                this.visibleState.setValue(Boolean.FALSE);
                this.callback.invoke(MainAction.RemoveAllServers.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                this.visibleState.setValue(Boolean.FALSE);
                this.callback.invoke(MainAction.RemoveDuplicateServers.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                this.visibleState.setValue(Boolean.FALSE);
                this.callback.invoke(MainAction.RemoveInvalidServers.INSTANCE);
                return Unit.INSTANCE;
            default:
                // Any classId above 5 lands here and sends a search action with an empty query.
                this.callback.invoke(new MainAction.Search(""));
                this.visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
