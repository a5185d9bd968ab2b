// Stand-in for NetEase NIM (not served): an video attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class VideoAttachment extends FileAttachment {
    public VideoAttachment(String path) {
        super(path);
    }
}
