/*
 * Holds the uuid of a login result, serializable for passing on.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import java.io.Serializable;

public class HHLoginModel implements Serializable {
    public long uuid;
}
