package com.galmenix.android.sdk.module.video.widget.chat.qr;

/** The order's QR code for the TV: the image's URL. */
public class TVQrResultData {
    public String qrCode;
}
