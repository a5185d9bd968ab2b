// Stand-in for NetEase nrtc (not served): a video frame type the state observer receives.
package com.netease.nrtc.sdk.video;

public class VideoFrame {
}
