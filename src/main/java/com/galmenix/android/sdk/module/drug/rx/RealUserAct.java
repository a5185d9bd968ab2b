/*
 * A real-name verification form that one of three static launchers opens, passing a user,
 * prescription data with an auto-buy flag, or a follow-up URL as intent extras. initData reads
 * these extras back into fields and, when prescription data comes without auto-buy, switches the
 * screen to a two-button layout. Either submit button reads the RealName from the view, adds the
 * member token and the information id, and posts it with HHNetFetch. On success, doRealResult uses
 * the same fields to decide whether to open the URL, place a call, start a purchase or just close.
 */
package com.galmenix.android.sdk.module.drug.rx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.drug.Buy;
import com.galmenix.android.sdk.module.realname.widget.RealNameView;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.widget.HHTips;

public class RealUserAct extends HHActivity {
    private static final String KEY_USER = "user";
    private static final String KEY_DATA = "data";
    private static final String KEY_URL = "url"; //实名认证完成后跳转的url
    private static final String KEY_AUTO_BUY = "autoBuy";
    private RealNameView mRealNameView;
    private Button mTopSubmitBtn;
    private Button mOnlySubmitBtn;
    private final HHTips mTips = new HHTips();
    private HHUserPro mUser;
    private RxData mRxData;
    /**
     * When this is true and prescription data is present, a successful submit goes to Buy.doBuy
     * and the two-button layout is never shown.
     */
    private boolean isAutoBuy;
    private String mUrl;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hh_real_name_layout;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initActionBar(toolbar);
        mRealNameView = findViewById(R.id.hh_real_name);
        mRealNameView.closeSelectCardType();
        mTopSubmitBtn = findViewById(R.id.submit_btn);
        // The top button works out needCall from the intent state. The only-submit button below
        // always passes false, so it never places a call.
        mTopSubmitBtn.setOnClickListener(v -> doSubmitAndNext());
        mOnlySubmitBtn = findViewById(R.id.hh_only_submit_btn);
        mOnlySubmitBtn.setOnClickListener(v -> doSubmitClick(false));

        // Runs after both buttons are looked up, because initData changes their visibility and
        // text.
        initData();
    }

    /**
     * Each extra is checked with instanceof, so a missing extra or one of the wrong type leaves
     * its field null.
     */
    protected void initData() {
        Object extra = getIntent().getSerializableExtra(KEY_USER);
        if (extra instanceof HHUserPro) {
            mUser = (HHUserPro) extra;
        }
        mUrl = getIntent().getStringExtra(KEY_URL);
        extra = getIntent().getSerializableExtra(KEY_DATA);
        if (extra instanceof RxData) {
            mRxData = (RxData) extra;
        }
        isAutoBuy = getIntent().getBooleanExtra(KEY_AUTO_BUY, false);
        // Example: forRealUser with data and isAutoBuy=false gives the call-labelled top button
        // and the extra submit-only button. With isAutoBuy=true the default single button stays.
        if (mRxData != null && !isAutoBuy) {
            mOnlySubmitBtn.setVisibility(View.VISIBLE);
            mTopSubmitBtn.setText(R.string.hh_real_name_for_call_text);
            View topTips = findViewById(R.id.hh_top_tips);
            if (topTips != null) {
                topTips.setVisibility(View.VISIBLE);
            }
        }
        if (mUser != null) {
            mRealNameView.setPatientName(mUser.name);
            // The phone number is prefilled only when it is non-empty. The name is set whenever a
            // user was passed.
            if (!TextUtils.isEmpty(mUser.phoneNum)) {
                mRealNameView.setPhoneNum(mUser.phoneNum);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mRealNameView != null) {
            mRealNameView.release();
        }
        super.onDestroy();
    }

    private void doSubmitAndNext() {
        // Uses the same condition as the two-button check in initData, so the top button places a
        // call exactly when it is labelled for a call.
        doSubmitClick(mRxData != null && !isAutoBuy);
    }

    private void doSubmitClick(boolean needCall) {
        // Nothing is sent until the view reports the form as complete.
        if (!canSubmit()) return;
        RealName realName = mRealNameView.getRealName();
        if (mUser != null) {
            realName.memberUserToken = mUser.userToken;
        }
        if (mRxData != null) {
            realName.informationId = mRxData.mMessageId;
        }
        // Progress is shown before the request, and each of the two callbacks hides it again.
        mTips.showProgress(this);
        mRealNameView.sendUI();
        HHNetFetch.request(this,
                new RealName.RealNameSubmitConfig(realName),
                response -> {
                    mTips.hideProgress(RealUserAct.this);
                    doRealResult(needCall);
                },
                err -> {
                    mTips.hideProgress(RealUserAct.this);
                    // Network errors are shown inline on the form and the activity stays open so
                    // the user can retry.
                    if (mRealNameView != null) {
                        mRealNameView.setErrorTips(HHNetErrorHelper.getMessage(this, err));
                    }
                });
    }

    /**
     * The URL takes priority over a call, and a call over a purchase. Example: forRealService with
     * a URL opens the browser and finishes. forRealUser with data and autoBuy=false, through the
     * top button, calls and finishes. With autoBuy=true, Buy.doBuy runs and this branch does not
     * call finish().
     */
    private void doRealResult(boolean needCall) {
        mTips.hideProgress(this);
        mTips.successTips(this, getString(R.string.hh_submit_real_name_data_success));
        if (!TextUtils.isEmpty(mUrl)) {
            SDKRoute.browser(this, "", mUrl, false);
            finish();
        } else if (needCall) {
            // Without a user the form was the signed-in user's, so the call is theirs too.
            HHCall.create(this).call(mUser != null ? mUser.userToken : Caches.getUserToken(this));
            finish();
        } else {
            if (mRxData != null && isAutoBuy) {
                Buy.doBuy(this, mRxData);
            } else {
                finish();
            }
        }
    }

    private boolean canSubmit() {
        // Returns false before the view is set up, which blocks any submit.
        if (mRealNameView == null) return false;
        return mRealNameView.canSubmit();
    }

    /**
     * Passes only the optional user, so a successful submit just shows the success tip and closes.
     */
    public static void forHomeRealName(Context context, HHUserPro user) {
        Intent intent = new Intent(context, RealUserAct.class);
        if (user != null) {
            intent.putExtra(KEY_USER, user);
        }
        context.startActivity(intent);
    }

    public static void forRealUser(Context context, HHUserPro user, RxData data, boolean isAutoBuy) {
        Intent intent = new Intent(context, RealUserAct.class);
        if (user != null) {
            intent.putExtra(KEY_USER, user);
        }
        if (data != null) {
            intent.putExtra(KEY_DATA, data);
        }
        // Always written, so initData reads an explicit value for this launcher and falls back to
        // false for the other two.
        intent.putExtra(KEY_AUTO_BUY, isAutoBuy);
        context.startActivity(intent);
    }

    /**
     * A null URL is left out, which makes mUrl null and skips the browser step after submit.
     */
    public static void forRealService(Context context, HHUserPro user, String url) {
        Intent intent = new Intent(context, RealUserAct.class);
        if (user != null) {
            intent.putExtra(KEY_USER, user);
        }
        if (url != null) {
            intent.putExtra(KEY_URL, url);
        }
        context.startActivity(intent);
    }
}
