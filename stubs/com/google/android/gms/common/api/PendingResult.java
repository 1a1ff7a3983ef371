// Stand-in for Google Play services' PendingResult: the result of a request, handed to the
// callback on the main looper, as the service answers later.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Lacks the library's await and cancel; the callback always runs on a later main-looper turn.
 */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
