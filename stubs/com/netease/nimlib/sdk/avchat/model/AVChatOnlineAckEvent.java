// Stand-in for NetEase AVChat (not served): another device of the callee answered this call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatOnlineAckEvent extends AVChatCommonEvent {
    public AVChatOnlineAckEvent(long chatId) {
        super(chatId);
    }
}
