package com.galmenix.android.sdk.module.protocol.entity;

import java.io.Serializable;

/** A newer agreement: what changed and its version. */
public class ProtocolResult implements Serializable {
    public String updateContent;
    public String version;
}
