// Stand-in for Tencent IM's (TIM) message element: its native code cannot run here.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
