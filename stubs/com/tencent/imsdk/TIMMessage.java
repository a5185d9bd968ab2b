// Stand-in for Tencent IM's (TIM) message: its native code cannot run here. timestamp() is in
// seconds, set when sent unless setTimestamp gave one.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private long timestamp;
    String sender;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean setTimestamp(long time) {
        timestamp = time;
        return true;
    }

    public String getSender() {
        return sender;
    }
}
