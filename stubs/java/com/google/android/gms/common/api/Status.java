// Stand-in for Google sign-in (Google Play services), which can't be had here.
package com.google.android.gms.common.api;

public class Status implements Result {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
