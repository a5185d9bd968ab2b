/*
 * Callbacks through which ChatObservers reports call events; onServerError receives either a
 * disconnect code or a join code other than 200.
 */
package com.xj.health.module.im.avchat.vm;

public interface OnObserverListener {

    void onHangup();

    void onAccept();

    void onRefuse();

    void onConnected();

    void onOtherDevice();

    void onServerError(int code);

    void onReceivePhone();

    void onVideoRendered(String account);

    void onUserJoin(String account);

    void onUserLeave(String account, int type);
}
