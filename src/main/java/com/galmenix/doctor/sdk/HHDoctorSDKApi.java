/*
 * Offers one script-callable module method that initializes the HHDoctor SDK with a product id,
 * logs in with a user token and opens the message screen once login succeeds. Input and login
 * errors go back to the caller as a JSON object with an "error" key, while unexpected exceptions
 * only show a toast.
 */
package com.galmenix.doctor.sdk;

import android.text.TextUtils;
import android.widget.Toast;

import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class HHDoctorSDKApi extends UZModule {
    public HHDoctorSDKApi(UZWebView webView) {
        super(webView);
    }

    /**
     * sdk初始化、登录、跳转到问诊列表页面
     */
    public void jsmethod_skipChatHome(final UZModuleContext moduleContext) {
        try {
            String sdkProductId = moduleContext.optString("sdkProductId");
            // Development mode defaults to false when the caller leaves isDevelop out.
            boolean isDevelop = moduleContext.optBoolean("isDevelop", false);
            if (TextUtils.isEmpty(sdkProductId)) {
                error(moduleContext, "sdkProductId不能为空");
            } else {
                // The SDK is initialized before the token is checked, so an empty token still
                // leaves the SDK initialized.
                HHSDKOptions options = new HHSDKOptions(sdkProductId);
                // 是否开启调试
                options.dev = isDevelop;
                // Debug output stays off even when development mode is on.
                options.isDebug = false;
                HHDoctor.init(context().getApplicationContext(), options);

                String userToken = moduleContext.optString("userToken");
                if (TextUtils.isEmpty(userToken)) {
                    error(moduleContext, "userToken不能为空");
                } else {
                    // Login is asynchronous; the message screen opens only in onSuccess, and a
                    // failure message is passed back through error.
                    HHDoctor.login(context(), userToken, new HHLoginListener() {
                        @Override
                        public void onSuccess() {
                            HHDoctor.message(HHDoctorSDKApi.this.context());
                        }

                        @Override
                        public void onError(String error) {
                            HHDoctorSDKApi.this.error(moduleContext, error);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions are not reported to the script caller; they only surface as a short
            // toast.
            Toast.makeText(context(), "发生错误" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void error(UZModuleContext moduleContext, String error) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Errors are sent through success with an "error" key, so callers must check for that key
        // and not for a failure callback.
        moduleContext.success(ret, true);
    }
}
