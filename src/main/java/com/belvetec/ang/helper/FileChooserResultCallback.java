/*
 * Delivers a file chooser's activity result to a callback stored on the activity that is its
 * holder, then clears that callback so it runs at most once per launch. The byte chosen at
 * construction selects which kind of result arrives and which holder field holds the callback.
 */
package com.belvetec.ang.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.functions.Function1;

import com.belvetec.ang.ui.mobile.base.HelperBaseComponentActivity;

public final class FileChooserResultCallback implements ActivityResultCallback {
    public final byte classId;
    public final HelperBaseComponentActivity holder;

    public FileChooserResultCallback(HelperBaseComponentActivity holder, byte classId) {
        this.classId = classId;
        this.holder = holder;
    }

    // Kind 0 handles an ActivityResult carrying an Intent; any other kind receives a Uri directly.
    @Override
    public final void onActivityResult(Object obj) {
        HelperBaseComponentActivity fileChooserState = this.holder;
        Function1 exportCallback;
        switch (this.classId) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                result.getClass();
                Intent data = result.getData();
                Uri uri = data != null ? data.getData() : null;
                // A cancelled pick or a result without a data Uri reaches the callback as null,
                // so the caller always hears back.
                if (result.getResultCode() == Activity.RESULT_OK && uri != null) {
                    Function1 openCallback = fileChooserState.fileChooserCallback;
                    if (openCallback != null) {
                        openCallback.invoke(uri);
                    }
                } else {
                    Function1 openCallback = fileChooserState.fileChooserCallback;
                    if (openCallback != null) {
                        openCallback.invoke(null);
                    }
                }

                // Clearing the callback after the call means a later result arriving with no new
                // callback set does nothing.
                fileChooserState.fileChooserCallback = null;
                return;

            default:
                // The value is cast straight to Uri, possibly null, and passed to the callback
                // held in createDocumentCallback if one is set.
                Uri documentUri = (Uri) obj;
                exportCallback = fileChooserState.createDocumentCallback;
                if (exportCallback != null) {
                    exportCallback.invoke(documentUri);
                }

                // It is cleared the same way so the export callback is not run twice.
                fileChooserState.createDocumentCallback = null;
                return;
        }
    }
}
