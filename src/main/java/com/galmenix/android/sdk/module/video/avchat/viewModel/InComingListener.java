/*
 * Callbacks for the incoming-call flow: accept, doctor cancel or timeout, call connected, queue
 * updates with doctor info, and server push failure or exception.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import com.galmenix.android.sdk.model.HHDoctorInfo;

public interface InComingListener {
    void onAccept();//接听
    void onCancel();//医生取消
    void onTimeout();//医生超时
    void onCallSuccess();//电话进入通话
    void onLineUp(String info, HHDoctorInfo doctor);//队列有人排队
    void onFail(int code);//服务器推送失败
    void onException(String msg);//服务器推送异常
}
