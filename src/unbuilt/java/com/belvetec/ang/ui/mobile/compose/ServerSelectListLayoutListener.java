/*
 * Global layout listener for a view. On every layout pass of the view tree, it hands the view and
 * two MutableStates to Handshake$Companion.ServerSelectListDialog$lambda$10$4$0$updateSearchState.
 * EditorFocusDisposable kind 4 detaches it when its effect is disposed.
 */
package com.belvetec.ang.ui.mobile.compose;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.compose.runtime.MutableState;

import okhttp3.Handshake$Companion;

public final class ServerSelectListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final MutableState state;
    public final MutableState otherState;

    public ServerSelectListLayoutListener(View view, MutableState state, MutableState otherState) {
        this.view = view;
        this.state = state;
        this.otherState = otherState;
    }

    @Override
    public final void onGlobalLayout() {
        // Runs on every layout pass, so whatever this call does repeats often.
        Handshake$Companion.ServerSelectListDialog$lambda$10$4$0$updateSearchState(this.view, this.state, this.otherState);
    }
}
