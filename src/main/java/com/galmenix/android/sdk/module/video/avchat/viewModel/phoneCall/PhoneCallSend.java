/*
 * Two static methods keyed by an order id and a phone number; send also takes a type, and neither
 * keeps any state.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel.phoneCall;

public class PhoneCallSend {
    public static void send(String orderId, String type, final String phone) {}
    public static void cancel(String orderId, final String phone) {}
}
