/*
 * Serializable record of one call: order, doctor, payment and push-flow data travel together, and
 * isInBlack turns the string blacklist flag into a boolean.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class Call implements Serializable {
    public String appoint;      //是否是预约单
    public Order order;         //服务单信息
    public HHDoctorInfo doctor; //医生信息
    public String payUrl;       //侯诊页是否展示支付
    public String blackUser;    //是否在黑名单.1是
    public boolean isEnterWaitRoom;

    //无延迟的时候，直接连接pushFlow地址
    public String pushFlowUrl;
    //真实排除的病人uuid，儿童uuid或成员id
    public long realPatientUuid;


    /**
     * True only when blackUser is exactly "1"; null or any other value gives false.
     */
    public boolean isInBlack(){
        return TextUtils.equals(blackUser,"1");
    }
}
