/*
 * Asks the server to create a drug order for the prescription's message. If the returned order is
 * unpaid, it opens the order's detail page in the SDK browser with the user's token. Request
 * errors are shown as a tip.
 */
package com.galmenix.android.sdk.module.drug;

import android.app.Activity;

import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.drug.rx.RxData;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** Buys a prescription: the server makes the drug order; an unpaid one is paid on its order page. */
public class Buy {
    public static void doBuy(Activity activity, RxData data) {
        HHNetFetch.request(activity, new SDKNetConfig(Maps.of("messageId", data.mMessageId), null) {
            @Override
            public Type parserJsonType() {
                return new TypeToken<HHModel<DrugOrder>>() {
                }.getType();
            }

            @Override
            public String serverApiPath() {
                return "/drug/buy";
            }
        }, (DrugOrder order) -> {
            // An order that is already paid needs no page, so nothing opens.
            if (!order.paid) {
                SDKRoute.browser(activity, OrderUrls.getOrderDetail(order.drugOrderId, Caches.getUserToken(activity)));
            }
        }, err -> new HHTips().errorTips(activity, HHNetErrorHelper.getMessage(activity, err)));
    }

    /**
     * The reply's data, in the type that parserJsonType names.
     */
    static class DrugOrder {
        String drugOrderId;
        boolean paid;
    }
}
