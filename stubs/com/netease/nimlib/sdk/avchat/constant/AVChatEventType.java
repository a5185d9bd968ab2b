// Stand-in for NetEase AVChat (not served): the callee's answers to a call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_BUSY, PEER_HANG_UP, CALLEE_ACK_REJECT, CALLEE_ONLINE_CLIENT_ACK_REJECT
}
