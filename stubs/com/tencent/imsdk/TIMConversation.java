// Stand-in for Tencent IM's (TIM) one-to-one conversation: sending delivers to the peer's managers;
// sending while signed out fails with 6014 (not logged in), as TIM does.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMManager manager;
    private final String peer;

    TIMConversation(TIMManager manager, String peer) {
        this.manager = manager;
        this.peer = peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (manager.getLoginUser() == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        manager.deliver(peer, msg);
        callBack.onSuccess(msg);
    }
}
