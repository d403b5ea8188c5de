// Stand-in for Google sign-in (Google Play services), which can't be had here.
// The stand-in answers at once, so every result is already there.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
