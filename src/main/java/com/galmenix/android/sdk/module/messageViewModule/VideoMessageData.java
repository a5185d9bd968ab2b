/*
 * Serializable payload pairing an order id and doctor info, plus a numeric id and a command,
 * published through VideoMessageLivedata.
 */
package com.galmenix.android.sdk.module.messageViewModule;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

import java.io.Serializable;

public class VideoMessageData implements Serializable {
    public long uuid;
    public String orderId;
    public String command;// 状态
    public HHDoctorInfo doctorInfo;

    /**
     * uuid stays 0 and command null until set directly.
     */
    public VideoMessageData(String orderId, HHDoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
        this.orderId = orderId;
    }
}
