// Stand-in for NetEase NIM (not served): a pending NIM call; the stand-in answers on the main
// thread once a callback is set.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
    private final T result;

    public InvocationFuture(T result) {
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }
}
