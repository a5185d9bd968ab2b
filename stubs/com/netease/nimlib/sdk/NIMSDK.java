// Stand-in for NetEase NIM (not served): the entry to its services, kept in memory.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMSDK {
    private static final AuthService AUTH = new AuthService();

    public static AuthService getAuthService() {
        return AUTH;
    }
}
