// Stand-in for Google sign-in (Google Play services), which can't be had here.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
