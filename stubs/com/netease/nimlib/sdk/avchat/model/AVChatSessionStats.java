// Stand-in for NetEase AVChat (not served): a data type the state observer receives.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
}
