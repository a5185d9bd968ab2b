/*
 * Shows the signed-in user's login name, or a placeholder when no user is loaded, and opens the
 * user agreement and privacy pages.
 */
package com.galmenix.android.sdk.module.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.module.protocol.ProtocolLoader;
import com.galmenix.android.sdk.module.user.HHUser;
import com.galmenix.android.sdk.module.user.UserInfo2;
import com.galmenix.android.sdk.uikit.HHActivity;

/** The SDK's user centre: the signed-in user and the agreements. */
public class SettingAct extends HHActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.hh_activity_setting;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // UserInfo2 holds the user only in a static field, so the placeholder shows until a user
        // has been saved in this process.
        HHUser user = UserInfo2.getUser(this);
        TextView userView = findViewById(R.id.hh_setting_user);
        userView.setText(user == null ? getString(R.string.hh_setting_no_user) : user.loginname);
        findViewById(R.id.hh_setting_back).setOnClickListener(v -> finish());
        // The language is read once at creation and used by both buttons.
        String lang = BaseConfig.getLanguage();
        findViewById(R.id.hh_setting_protocol).setOnClickListener(v ->
                ProtocolLoader.userProtocol(this, getString(R.string.hh_setting_protocol), lang));
        // privacy takes the language before the title, the reverse of userProtocol's order.
        findViewById(R.id.hh_setting_privacy).setOnClickListener(v ->
                ProtocolLoader.privacy(this, lang, getString(R.string.hh_setting_privacy)));
    }
}
