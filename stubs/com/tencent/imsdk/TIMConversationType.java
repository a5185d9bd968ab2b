// Stand-in for Tencent IM's (TIM) conversation type: its native code cannot run here.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
