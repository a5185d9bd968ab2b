package com.galmenix.android.sdk.module.call.multi;

import java.io.Serializable;

/** A member who listens in on a call. */
public class HHOverHearer implements Serializable {
    public String name;
    public long uuid;
    public String photourl;
}
