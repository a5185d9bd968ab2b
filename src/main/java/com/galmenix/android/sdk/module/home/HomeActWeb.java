/*
 * Reuses the browser screen for the SDK home. It fills the intent extras before the parent reads
 * them, adds a settings button and runs the protocol check.
 */
package com.galmenix.android.sdk.module.home;

import android.os.Bundle;
import android.view.View;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.module.protocol.ProtocolLoader;

/** The SDK's home: the web page of OrderUrls.getSdkHome, the user centre (setting) and the protocol check. */
public class HomeActWeb extends HHBrowserAct {
    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Must run before super.doOnCreate, which reads these extras; IS_IGNORE keeps the common
        // parameters off the home URL.
        getIntent().putExtra(SDKRoute.Key.URL, OrderUrls.getSdkHome(this))
                .putExtra(SDKRoute.Key.TITLE, getString(R.string.hh_home_title))
                .putExtra(SDKRoute.Key.IS_IGNORE, true);
        super.doOnCreate(savedInstanceState);
        View setting = findViewById(R.id.hh_browser_setting);
        // The settings button shows unless message options exist and ask to hide the user centre.
        if (HHConfig.mMessageOptions == null || !HHConfig.mMessageOptions.hideUserCenter) {
            setting.setVisibility(View.VISIBLE);
            setting.setOnClickListener(v -> SDKRoute.setting(this));
        }
        ProtocolLoader.check(this, agree -> {
            // Declining the protocol closes the home screen.
            if (!agree) finish();
        });
    }
}
