package com.galmenix.android.sdk.base.user;

import java.io.Serializable;

/** The signed-in SDK user as the caches keep it. */
public class UserExtension implements Serializable {
    public long uuid;
    public boolean isAccount;
    public Product product;

    public static class Product implements Serializable {
        public String productServiceId;
    }
}
