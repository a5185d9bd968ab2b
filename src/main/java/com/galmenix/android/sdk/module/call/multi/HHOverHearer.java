package com.galmenix.android.sdk.module.call.multi;

import java.io.Serializable;

/** A family member who listens in on a multi-call. */
public class HHOverHearer implements Serializable {
    public String name;
    public String photourl;
    public long uuid;
}
