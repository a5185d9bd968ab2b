// Stand-in for NetEase NIM (not served): an observer of NIM events.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
