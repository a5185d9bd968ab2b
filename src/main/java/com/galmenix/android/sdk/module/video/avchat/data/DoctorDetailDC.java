/*
 * Fetches one doctor's details for an order and hands the reply, parsed as HHDoctorInfo, to the
 * listener through the base controller.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

/** The calling doctor's name, photo, licence and login, by uuid. */
public class DoctorDetailDC extends HHDataController<HHDoctorInfo> {
    public DoctorDetailDC(Context context) {
        super(context);
    }

    public void simpleDetail(long uuid, String orderId, HHDataControllerListener listener) {
        // Unlike the empty-model calls beside it, request parses the reply data into HHDoctorInfo,
        // the controller's type parameter.
        request(new VideoConfig("/doctor/simpleDetail", Maps.of("uuid", uuid, "orderId", orderId), HHDoctorInfo.class), listener);
    }
}
