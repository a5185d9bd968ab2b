/*
 * Starts real-name face verification in two ways. The static doFaceCheck methods open HHBrowserAct
 * with a face-verify flag, the user, an optional service type and a title. The instance path,
 * startForFaceSdk, stores the user and service type, shows progress and fetches an access token.
 * forFaceCheck then loads a face-recognition class by name through reflection and passes it a map
 * of tokens, service type, name, ID number and guardian data. needFaceVerify reads the isFaceOAuth
 * switch from remote config and returns false when no config is loaded.
 */
package com.galmenix.android.sdk.module.verify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.module.remoteConfig.RemoteConfig;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.verify.data.AccessToken;
import com.galmenix.android.sdk.module.verify.data.BDTokenConfig;
import com.galmenix.android.sdk.uikit.widget.HHTips;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 1）实名认证参数：
 * <p>
 * 用户
 * 云医调度 userToken
 * <p>
 * <p>
 * 服务
 * 百度 accessToken
 * 姓名
 * 身份证号码
 * 服务类型(字符串)
 * 监护人姓名
 */
// 实名认证Entrance
public final class FaceVerify {
    /**
     * These constants are the keys of the map handed to the reflectively loaded
     * startFaceRecognize.
     */
    private static final String KeyBDToken = "bdToken";
    private static final String KeyHHToken = "hhToken";
    private static final String KeyServiceType = "serviceType";
    private static final String KeyName = "name";
    private static final String KeyID = "id";
    private static final String KeyGuardianName = "guardianName";
    private static final String KeyIsGuardianSelf = "isGuardianSelf";

    private final HHTips mTips = new HHTips();

    private Context mContext;

    /**
     * Set by startForFaceSdk and read later in forFaceCheck, which is only reached through that
     * call, so both values are in place before they are used.
     */
    private String mServiceType;
    private HHUserPro mUserInfo;

    public FaceVerify(Context context) {
        this.mContext = context;
    }

    public static void doFaceCheck(Context context, HHUserPro userInfo) {
        Intent intent = new Intent(context, HHBrowserAct.class);
        intent.putExtra(SDKRoute.Key.FACE_VERIFY_FLAG, true);
        intent.putExtra(SDKRoute.Key.NEXT_CALL_USER, userInfo);
        intent.putExtra(SDKRoute.Key.TITLE, context.getString(R.string.hh_face_web_title));
        context.startActivity(intent);
    }

    public static void doFaceCheck(Context context, String serviceType, HHUserPro userInfo) {
        Intent intent = new Intent(context, HHBrowserAct.class);
        intent.putExtra(SDKRoute.Key.FACE_VERIFY_FLAG, true);
        intent.putExtra(SDKRoute.Key.NEXT_CALL_USER, userInfo);
        // An empty or null service type leaves the extra out entirely instead of storing an empty
        // value.
        if (!TextUtils.isEmpty(serviceType)) {
            intent.putExtra(SDKRoute.Key.NEXT_CALL_SERVICE_TYPE, serviceType);
        }
        intent.putExtra(SDKRoute.Key.TITLE, context.getString(R.string.hh_face_web_title));
        context.startActivity(intent);
    }

    static boolean needFaceVerify() {
        RemoteConfig data = RemoteData.getRemoteData();
        if (data != null) {
            return data.isFaceOAuth;
        }
        return false;
    }

    public void startForFaceSdk(HHUserPro userInfo, String serviceType, final boolean isGuardianVerify) {
        this.mTips.showProgress(mContext);
        this.mUserInfo = userInfo;
        this.mServiceType = serviceType;

        HHNetFetch.request(this.mContext, new BDTokenConfig(), new Response.Listener<AccessToken>() {
            @Override
            public void onResponse(AccessToken token) {
                mTips.hideProgress(mContext);
                // A null token hides the progress with no error tip and no verification.
                if (token != null) {
                    forFaceCheck(token.access_token, isGuardianVerify);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mTips.hideProgress(mContext);
                mTips.errorTips(mContext, HHNetErrorHelper.getMessage(mContext, error));
            }
        });
    }

    private void forFaceCheck(String bdToken, boolean isGuardianVerify) {
        try {
            // When the module class is not on the classpath, forName throws, and the catch below
            // shows the exception message.
            Class<?> verify = Class.forName("com.hh.android.sdk.face.HHFaceVerify");
            if (verify != null) {
                // Needs an accessible no-argument constructor on the loaded class; otherwise the
                // exception goes to the catch.
                Object object = verify.newInstance();
                Method method = verify.getMethod("startFaceRecognize", Context.class, HashMap.class);

                if (method != null) {
                    HashMap<String, String> info = new HashMap<>();

                    String name;
                    String card;
                    // Guardian verification uses the guardian's name and card from userExtra;
                    // otherwise the user's own real name and card are used.
                    if (!isGuardianVerify) {
                        name = mUserInfo.realName;
                        card = mUserInfo.cardInfo;
                    } else {
                        name = mUserInfo.userExtra.guardianName;
                        card = mUserInfo.userExtra.guardianCardInfo;
                    }

                    info.put(KeyBDToken, bdToken);
                    info.put(KeyHHToken, mUserInfo.userToken);
                    info.put(KeyServiceType, mServiceType);
                    info.put(KeyName, name);
                    info.put(KeyID, card);
                    // The guardian name is added in both modes, not only for guardian
                    // verification.
                    info.put(KeyGuardianName, mUserInfo.getGuardianName());
                    // The "self" marker is only present for guardian verification, so its absence
                    // means the user is verifying themselves.
                    if (isGuardianVerify) {
                        info.put(KeyIsGuardianSelf, "self");
                    }
                    // The module is called only when both the chosen name and the ID number are
                    // non-empty; otherwise a missing-information tip is shown.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(card)) {
                        method.invoke(object, mContext, info);
                    } else {
                        mTips.errorTips(mContext, "缺少实名信息，无法验证");
                    }
                }
            } else {
                mTips.errorTips(mContext, "实名认证异常：无法加载认证模块");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTips.errorTips(mContext, "实名认证异常：" + e.getMessage());
        }
    }
}
