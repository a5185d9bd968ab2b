/*
 * Serializable message payload holding a command and order id, and optionally a room id, language
 * and sender or receiver uuids.
 */
package com.galmenix.android.sdk.tim;

import java.io.Serializable;

public class Body implements Serializable {
    public String command;
    public String orderId;
    public String roomId;
    public String language;
    public long uuid;
    /**
     * Defaults mark the source as App and leave both uuids null until set.
     */
    public String source = "App";
    public Long toUuid = null;
    public Long fromUuid = null;

    public Body(String command, String orderId) {
        this.command = command;
        this.orderId = orderId;
    }

    public Body(String command, String orderId, String roomId) {
        this.command = command;
        this.orderId = orderId;
        this.roomId = roomId;
    }
}
