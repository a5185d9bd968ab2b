// Stand-in for NetEase nrtc (not served): a video filter type the state observer receives.
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
}
