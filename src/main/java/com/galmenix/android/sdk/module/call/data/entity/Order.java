/*
 * A call's order from the server, identified by its orderid.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import java.io.Serializable;

public class Order implements Serializable {
    public String orderid;
}
