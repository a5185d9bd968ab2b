package com.galmenix.android.sdk.base.model;

import java.io.Serializable;

/** The server's envelope: status 200 is success, message is shown, data is the payload. */
public class HHModel<T> implements Serializable {
    public int status;
    public String message;
    public T data;
}
