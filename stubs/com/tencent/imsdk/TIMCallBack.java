// Stand-in for Tencent IM's (TIM) callback: its native code cannot run here.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
