/*
 * Two public option flags, both false until the caller sets them.
 */
package com.galmenix.android.sdk.config;

public class MessageOptions {
    public boolean hideUserCenter;
    public boolean enableBuyService;
}
