/*
 * Serializable holder for an IM command with its order id, a uuid and a source that defaults to
 * "App".
 */
package com.galmenix.android.sdk.module.tim;

import java.io.Serializable;

public class Body implements Serializable {
    public String command;
    public String orderId;
    public String source = "App";
    public long uuid;

    public Body(String command, String orderId) {
        this.command = command;
        this.orderId = orderId;
    }
}
