/*
 * Stand-in for Google Play services' pending result (com.google.android.gms.common.api.OptionalPendingResult).
 * The stand-in's results are known at once, so it is always done.
 */
package com.google.android.gms.common.api;

public final class OptionalPendingResult<R> {
    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
