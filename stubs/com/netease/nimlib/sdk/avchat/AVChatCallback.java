// Stand-in for NetEase AVChat (not served): the result callback of a call request.
package com.netease.nimlib.sdk.avchat;

public abstract class AVChatCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailed(int code);

    public abstract void onException(Throwable exception);
}
