// Stand-in for NetEase NIM (not served): the entry to its services, kept in memory.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMSDK {
    private static final AuthService AUTH = new AuthService();
    private static final MsgServiceObserve MSG_OBSERVE = new MsgServiceObserve();
    private static final MsgService MSG = new MsgService(AUTH, MSG_OBSERVE);

    public static AuthService getAuthService() {
        return AUTH;
    }

    public static MsgService getMsgService() {
        return MSG;
    }

    public static MsgServiceObserve getMsgServiceObserve() {
        return MSG_OBSERVE;
    }
}
