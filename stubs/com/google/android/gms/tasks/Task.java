// Stand-in for Google Play services tasks, made by the location stand-in; see the README.
// A task here is already complete when it is handed out.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final boolean successful;
    private final TResult result;

    public Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    /** Delivers the result on the activity's UI thread when the task succeeded. */
    public Task<TResult> addOnSuccessListener(Activity activity, final OnSuccessListener<? super TResult> listener) {
        if (successful) activity.runOnUiThread(() -> listener.onSuccess(result));
        return this;
    }
}
