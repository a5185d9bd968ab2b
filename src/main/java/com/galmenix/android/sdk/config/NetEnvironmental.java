/*
 * Reports the test-environment flag straight from HHConfig.isTest.
 */
package com.galmenix.android.sdk.config;

public class NetEnvironmental {
    public static boolean isTest() {
        return HHConfig.isTest();
    }
}
