// Stand-in for Tencent IM's (TIM) TIMManager: its native code cannot run here. Sign-in accepts the
// account given and keeps it.
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        loginUser = identifier;
        callBack.onSuccess();
    }

    public void autoLogin(String identifier, TIMCallBack callBack) {
        login(identifier, null, callBack);
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        callBack.onSuccess();
    }
}
