/*
 * Reads a queue-status push message: the JSON text is parsed with Gson into an order id, the
 * doctor assigned and a waiting message. An empty message, or JSON that parses to null, leaves all
 * three values null.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

import java.io.Serializable;

class LineUpMessage {
    private static final String LINEUP = "dispatchDoctorByONS";
    private String mOrderId;
    private HHDoctorInfo mDoctorInfo;
    private String mWaitMsg;

    LineUpMessage(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Gson gson = new Gson();
        LineUp lineUp = gson.fromJson(msg, LineUp.class);
        if (lineUp == null) return;
        mOrderId = lineUp.orderId;
        mDoctorInfo = lineUp.doctor;
        mWaitMsg = lineUp.msg;
    }

    String getOrderId() {
        return mOrderId;
    }

    HHDoctorInfo getDoctorInfo() {
        return mDoctorInfo;
    }

    String getWaitMsg() {
        return mWaitMsg;
    }


    /**
     * Gson fills these fields by name, so the JSON keys must be orderId, doctor and msg.
     */
    private class LineUp implements Serializable {
        String orderId;
        HHDoctorInfo doctor;
        String msg;
    }

}
