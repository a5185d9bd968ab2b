// Stand-in for NetEase NIM (not served): the attachment of a message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
