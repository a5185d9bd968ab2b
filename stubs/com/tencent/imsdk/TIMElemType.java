// Stand-in for Tencent IM's (TIM) element types: its native code cannot run here.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom
}
