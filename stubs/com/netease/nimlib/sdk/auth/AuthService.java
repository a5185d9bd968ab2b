// Stand-in for NetEase NIM (not served): sign-in keeps the account given, in memory, until logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    private LoginInfo current;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        current = info;
        return new AbortableFuture<>(info);
    }

    public void logout() {
        current = null;
    }

    /** The signed-in account, or null. */
    public String getAccount() {
        return current == null ? null : current.getAccount();
    }
}
