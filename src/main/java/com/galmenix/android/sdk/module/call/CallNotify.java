package com.galmenix.android.sdk.module.call;

import java.util.ArrayList;
import java.util.List;

/** What to run once the SDK's home is up (SDKRoute.home). */
public class CallNotify {
    private static final List<HHCall.OnCallNext> nexts = new ArrayList<>();

    public static void addNext(HHCall.OnCallNext next) {
        if (next != null) nexts.add(next);
    }

    public static void clear() {
        nexts.clear();
    }
}
