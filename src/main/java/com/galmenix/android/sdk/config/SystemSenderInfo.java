/*
 * Static icon and name, both null until something assigns them.
 */
package com.galmenix.android.sdk.config;

public class SystemSenderInfo {
    public static String ICON;
    public static String NAME;
}
