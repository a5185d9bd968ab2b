// Stand-in for Tencent IM's (TIM) result callback: its native code cannot run here.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
