package com.galmenix.android.sdk.module.call;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.video.avchat.data.VideoConfig;

import java.util.HashMap;

/** Creates a call's order; the server names its doctor, or none while the call waits in the queue. */
public class CallDC extends HHDataController<Call> {
    public CallDC(Context context) {
        super(context);
    }

    public boolean haveData() {
        return mData != null && mData.order != null && mData.doctor != null;
    }

    public void call(HashMap<String, Object> params, HHDataControllerListener listener) {
        request(new VideoConfig("/call/create", params, Call.class), listener);
    }

    /** The same patient's call again, as a new order, to a doctor of the department (or the queue). */
    public void reCall(String deptId, String orderId, HHDataControllerListener listener) {
        request(new VideoConfig("/call/reCall", Maps.of("deptId", deptId, "orderId", orderId), Call.class), listener);
    }
}
