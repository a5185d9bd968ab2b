// Stand-in for NetEase AVChat (not served): the camera as the call's video source.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatCameraCapturer extends AVChatVideoCapturer {
}
