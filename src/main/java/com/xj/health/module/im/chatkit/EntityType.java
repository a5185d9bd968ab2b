/*
 * Integer item-type codes that ChatBuilder assigns and ChatAdapter maps to layouts, with separate
 * send and receive values so each direction gets its own layout.
 */
package com.xj.health.module.im.chatkit;

public class EntityType {

    public static final int TEXT_SEND = 1000;
    public static final int TEXT_RECEIVE = 1001;
    public static final int IMAGE_SEND = 1002;
    public static final int IMAGE_RECEIVE = 1003;
    public static final int PAY = 1004;
    public static final int VOICE_SEND = 1005;
    public static final int VOICE_RECEIVE = 1006;
    public static final int UNSUPPORTED = 1007;
    public static final int INPUTTING = 1008;
    public static final int SYSTEM_TIPS = 1009;

}
