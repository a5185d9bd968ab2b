package com.galmenix.android.sdk.module.drug.rx;

import java.io.Serializable;

/** A prescription the doctor sent (by its message id). */
public class RxData implements Serializable {
    public String mMessageId;
}
