/*
 * Asks the server for an agreement newer than the given version. The version is sent as the only
 * parameter, and the parsed ProtocolResult reaches the listener.
 */
package com.galmenix.android.sdk.module.protocol.data;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;

public class ProtocolDC extends HHDataController<ProtocolResult> {
    public ProtocolDC(Context context) {
        super(context);
    }

    /** The agreement newer than version, if any (mData). */
    public void fetchProtocol(String version, HHDataControllerListener listener) {
        request(new ProtocolConfig(Maps.of("version", version)), listener);
    }
}
