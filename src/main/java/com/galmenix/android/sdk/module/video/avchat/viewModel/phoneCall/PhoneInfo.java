/*
 * Parses a JSON message with Gson into a serializable record holding an order id, a phone number
 * and an accept flag. Callers can then check that its command equals the fixed "phone" value and
 * that it belongs to a given order. create returns null on null or empty input, and on any parse
 * failure after logging it.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel.phoneCall;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

public class PhoneInfo implements Serializable {

    private static final String COMMAND_STR = "phone";
    /**
     * Gson fills this field from the message when the key is present; otherwise the "phone"
     * default is kept, so isPhoneAlert is true.
     */
    String command = COMMAND_STR;

    public String orderId;
    public String phone;

    public boolean isAccept = false;

    public boolean isPhoneAlert() {
        return TextUtils.equals(this.command, COMMAND_STR);
    }

    public boolean sameOrder(String orderId) {
        return TextUtils.equals(this.orderId, orderId);
    }

    public static PhoneInfo create(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                return gson.fromJson(json, PhoneInfo.class);
            }
        } catch (Exception e) {
            Logger.a(e.toString());
        }
        return null;
    }
}
