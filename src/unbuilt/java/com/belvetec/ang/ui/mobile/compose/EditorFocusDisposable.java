/*
 * One DisposableEffectResult serves several effects: the constructor's byte picks which cleanup
 * dispose performs. The three Object fields hold different types for each kind, so every caller
 * must pass arguments in the order its kind casts to. Kind 0 unregisters an EditorFocus target,
 * kinds 1 and default remove lifecycle observers, and kind 2 saves state for a
 * SaveableStateHolderImpl entry. Kind 3 removes an observer and runs a pending stop-or-dispose
 * runnable, and kind 4 detaches a ServerSelectListLayoutListener.
 */
package com.belvetec.ang.ui.mobile.compose;

import android.view.ViewTreeObserver;

import androidx.activity.compose.BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt$$ExternalSyntheticLambda3;

import com.belvetec.ang.ui.tv.compose.DpadReorderKt$$ExternalSyntheticLambda1;
import com.belvetec.ang.ui.tv.compose.DpadReorderState;

import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

// Shared dispose body for several effects; kind selects which cleanup runs
public final class EditorFocusDisposable implements DisposableEffectResult {
    public final byte kind;
    /**
     * Holds the first constructor argument, which dispose names obj3. The third argument,
     * requester, is named obj1 there.
     */
    public final Object owner;
    public final Object id;
    public final Object requester;

    public EditorFocusDisposable(Object obj1, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.owner = obj1;
        this.id = obj2;
        this.requester = obj3;
    }

    @Override
    public final void dispose() {
        byte b = this.kind;
        Object obj1 = this.requester;
        Object obj2 = this.id;
        Object obj3 = this.owner;
        switch (b) {
            case 0: {
                ((EditorFocus) obj3).targets.remove((String) obj2, (FocusRequester) obj1);
                break;
            }
            case 1: {
                ((Function0) obj3).invoke();
                ((LifecycleOwner) obj2).getLifecycle().removeObserver((DpadReorderKt$$ExternalSyntheticLambda1) obj1);
                break;
            }
            case 2: {
                SaveableStateHolderImpl holder = (SaveableStateHolderImpl) obj3;
                // The registry entry is removed whatever it holds. Its state is saved into
                // savedStates only when the removed value is this effect's own wrapper, so a stale
                // dispose never saves another registry's state.
                Object registryHolder = holder.registries.remove(obj2);

                if (registryHolder == obj1) {
                    SaveableStateRegistryWrapper wrapper = (SaveableStateRegistryWrapper) obj1;
                    holder.savedStates.put(obj2, wrapper.$$delegate_0.performSave());
                }
                break;
            }
            case 3: {
                ((LifecycleOwner) obj3).getLifecycle().removeObserver((LifecycleEffectKt$$ExternalSyntheticLambda3) obj2);
                Regex extendedSpan = (Regex) obj1;
                // The runnable is read from the Regex's nativePattern field and may be null, in
                // which case dispose only removes the observer.
                BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1 runnable = (BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1) extendedSpan.nativePattern;

                if (runnable != null) {
                    runnable.runStopOrDisposeEffect();
                }
                break;
            }
            case 4: {
                ViewTreeObserver observer = (ViewTreeObserver) obj3;
                MutableState state = (MutableState) obj1;

                // Removal is attempted only when the boolean state is true; when it is false,
                // dispose does nothing.
                if (((Boolean) state.getValue()).booleanValue()) {
                    ServerSelectListLayoutListener listener = (ServerSelectListLayoutListener) obj2;

                    // Calling removeOnGlobalLayoutListener on a ViewTreeObserver that is no longer
                    // alive throws IllegalStateException, so the call is guarded by isAlive.
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(listener);
                    }
                }
                break;
            }
            default: {
                ((LifecycleOwner) obj3).getLifecycle().removeObserver((DpadReorderKt$$ExternalSyntheticLambda1) obj2);
                ((DpadReorderState) obj1).reset();
                break;
            }
        }
    }
}
