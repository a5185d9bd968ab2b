/*
 * Collects each photo's s3key from a medical record, joins the keys with commas, and sends them
 * with the order id in one request whose reply carries no data.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.medicRecord.MRecordInfo;

import java.util.ArrayList;
import java.util.List;

/** Sends the call's medical-record photos (their uploaded addresses) to the doctor's order. */
public class SendImagesDC extends HHDataController<HHEmptyModel> {
    public SendImagesDC(Context context) {
        super(context);
    }

    public void sendPhotos(String orderId, MRecordInfo info, HHDataControllerListener listener) {
        List<String> keys = new ArrayList<>();
        // Keys keep the record's photo order; an empty photo list results in an empty string.
        for (MRecordInfo.Photo photo : info.getPhotos()) keys.add(photo.s3key);
        // For keys a and b, the photos parameter is a,b.
        emptyModelRequest(new VideoConfig("/order/sendPhotos", Maps.of("orderId", orderId, "photos", TextUtils.join(",", keys)), HHEmptyModel.class), listener);
    }
}
