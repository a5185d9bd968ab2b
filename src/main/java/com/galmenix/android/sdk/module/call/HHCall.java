package com.galmenix.android.sdk.module.call;

import android.content.Context;

import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.avchat.VideoCall;
import com.galmenix.android.sdk.uikit.widget.HHTips;

import java.util.HashMap;

/** Calls a doctor: the server makes the call's order, then the call screen rings its doctor or waits in the queue. */
public class HHCall {
    private final Context mContext;

    private HHCall(Context context) {
        mContext = context;
    }

    public static HHCall create(Context context) {
        return new HHCall(context);
    }

    /** For the member with this uuid. */
    public void call(long uuid) {
        start(Maps.of("uuid", uuid));
    }

    /** For the member with this user token, or a CallType's code for the signed-in user. */
    public void call(String userTokenOrCode) {
        start(CallType.isCode(userTokenOrCode) ? Maps.of("callType", userTokenOrCode) : Maps.of("memberUserToken", userTokenOrCode));
    }

    /** A CallType's call that the member listens in on. */
    public void call(String code, HHOverHearer hearer) {
        start(Maps.of("callType", code, "hearerUuid", hearer.uuid));
    }

    private void start(HashMap<String, Object> params) {
        CallDC dc = new CallDC(mContext);
        dc.call(params, (success, msg) -> {
            if (!success) {
                new HHTips().errorTips(mContext, msg);
            } else if (dc.haveData()) {
                VideoCall.call(mContext, dc.mData.order.orderid, dc.mData.doctor);
            } else {
                VideoCall.lineUp(mContext, dc.mData.order.orderid);
            }
        });
    }

    public interface OnCallNext {
        void onNext();
    }
}
