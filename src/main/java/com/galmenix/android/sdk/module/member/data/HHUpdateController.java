/*
 * Sends a member map to /member/add or /member/update as the request parameters. Both calls go
 * through one MemberConfig that differs only in its path, and the answer is parsed as
 * HHModel<HHUserPro> for the listener.
 */
package com.galmenix.android.sdk.module.member.data;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/** Adds a family member or updates one (by uuid); the saved member comes back. */
public class HHUpdateController extends HHDataController<HHUserPro> {
    public HHUpdateController(Context context) {
        super(context);
    }

    public void addMember(HashMap<String, Object> member, HHDataControllerListener listener) {
        request(new MemberConfig(member, "/member/add"), listener);
    }

    public void update(HashMap<String, Object> member, HHDataControllerListener listener) {
        request(new MemberConfig(member, "/member/update"), listener);
    }

    /**
     * One config serves both calls, so another member endpoint needs only another path string.
     */
    private static class MemberConfig extends SDKNetConfig {
        private final String path;

        MemberConfig(HashMap<String, Object> params, String path) {
            super(params, null);
            this.path = path;
        }

        @Override
        public Type parserJsonType() {
            // The TypeToken subclass keeps the generic response type past erasure for the parser.
            return new TypeToken<HHModel<HHUserPro>>() {
            }.getType();
        }

        @Override
        public String serverApiPath() {
            return path;
        }
    }
}
