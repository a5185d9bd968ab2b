/*
 * Builds the agreement page URLs under HHHost; lang is appended unencoded, so "en" gives
 * .../agreement/user.html?lang=en.
 */
package com.galmenix.android.sdk.module.protocol;

import com.galmenix.android.sdk.module.medical.HHHost;

class ProtocolUrl {
    static String user(String lang) {
        return HHHost.getHost() + "/agreement/user.html?lang=" + lang;
    }

    static String privacy(String lang) {
        return HHHost.getHost() + "/agreement/privacy.html?lang=" + lang;
    }
}
