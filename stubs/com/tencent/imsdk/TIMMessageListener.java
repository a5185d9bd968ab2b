// Stand-in for Tencent IM's (TIM) new-message listener: its native code cannot run here.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
