/*
 * Fetches the member list from /member/list through the base controller's request, with no
 * parameters. The parsed Members reach the given listener.
 */
package com.galmenix.android.sdk.module.member.data;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** The signed-in user and the family members. */
public class HHMembersDC extends HHDataController<Members> {
    public HHMembersDC(Context context) {
        super(context);
    }

    public void getMembers(HHDataControllerListener listener) {
        request(new SDKNetConfig(null, null) {
            @Override
            public Type parserJsonType() {
                // The anonymous TypeToken subclass keeps the generic HHModel<Members> type, which
                // erasure would otherwise lose, so the parser can build the nested data.
                return new TypeToken<HHModel<Members>>() {
                }.getType();
            }

            @Override
            public String serverApiPath() {
                return "/member/list";
            }
        }, listener);
    }
}
