// Stand-in for NetEase AVChat (not served): what a call carries to the callee.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String extendMessage;
    public String pushSound;
}
