// Stand-in for NetEase AVChat (not served): a video source for the call.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatVideoCapturer {
}
