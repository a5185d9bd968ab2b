// Stand-in for NetEase NIM (not served): a pending NIM call that could be aborted.
package com.netease.nimlib.sdk;

public class AbortableFuture<T> extends InvocationFuture<T> {
    public AbortableFuture(T result) {
        super(result);
    }
}
