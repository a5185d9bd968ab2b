/*
 * Routes share and invite actions to optional handler classes that are looked up by name at run
 * time, so the SDK works whether or not they are packaged. Each has-check needs its class to load
 * and the invite visibility rule from HHConfig.videoShowInvite to pass; each action method creates
 * the class, finds its method by exact signature and invokes it with the application context. Any
 * failure is printed and shown to the user as an error tip.
 */
package com.galmenix.android.sdk.module.share;

import android.content.Context;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.user.UserExtension;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.uikit.widget.HHTips;

import java.lang.reflect.Method;
import java.util.HashMap;

public class HHWXShare {
    private static HHWXShare instance;

    private Context context;
    private final String wxAppId = "YOUR_WX_MINI_PROGRAM_ID";//小程序里的ID
    public final String inviteImgUrl = "https://imgs.sdkvendor.example/icon/wmp/share-image5.png";
    private final String expertInviteImgUrl = "https://imgs.sdkvendor.example/icon/wmp/share-image-expert.png";

    private final HHTips mTips = new HHTips();

    public boolean hasShareConfig() {
        return (hasConfig() || hasMiniConfig() || hasInviteConfig());
    }

    private HHWXShare(Context context) {
        this.context =  context;
    }

    /**
     * Lazily creates the single instance under a class lock, and on every call rebinds it to the
     * caller's application context, so no activity context is stored.
     */
    public static HHWXShare getInstance(Context context) {
        if (instance == null) {
            synchronized (HHWXShare.class) {
                if (instance == null) {
                    instance = new HHWXShare(context.getApplicationContext());
                }
            }
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    // HHConfig.videoShowInvite 邀请按钮显示标志：1-显示，2-游客可见
    private boolean canShareConfig() {
        if(HHConfig.videoShowInvite == 1) {
            return true;
        }
        // Value 2 passes only for a cached user whose isAccount is false; any value other than 1
        // or 2 gives false.
        UserExtension userinfo = Caches.getUserInfo(context);
        return userinfo != null  && HHConfig.videoShowInvite == 2 && !userinfo.isAccount;
    }

    public boolean hasConfig() {
        Class configClass = null;
        try {
            // Class.forName throws when the handler is not packaged; the exception is printed and
            // the check reports false.
            configClass = Class.forName("com.hh.share.HHWXShareCard");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configClass != null && canShareConfig();
    }

    public boolean hasMiniConfig() {
        Class configClass = null;
        try {
            configClass = Class.forName("com.hh.share.HHWXMiniShareCard");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configClass != null && canShareConfig();
    }


    public boolean hasInviteConfig() {
        Class configClass = null;
        try {
            configClass = Class.forName("com.hh.share.HHWXInvite");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configClass != null && canShareConfig();
    }

    /**
     * The reflected method takes the context, then qrCodeContent before url, then webCode and the
     * app ID, so the argument order differs from this method's parameters.
     */
    public void videoInviteMember(String url, String qrCodeContent, String webCode) {
        try {
            Class configClass = Class.forName("com.hh.share.HHWXShareCard");
            if (configClass != null) {
                // newInstance needs a public no-argument constructor on the handler.
                Object share = configClass.newInstance();
                Method method = configClass.getMethod("onShareToWXMiniProgram",Context.class, String.class, String.class, String.class, String.class);
                if (method != null) {
                    method.invoke(share, context, qrCodeContent, url, webCode, wxAppId);
                }
            } else {
                mTips.errorTips(context, "视频中邀请异常：缺少配置文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTips.errorTips(context, "视频中邀请异常：" + e.getMessage());
        }
    }

    // 跳转小程序
    public void videoMiniInviteMember(String webCode) {
        try {
            Class configClass = Class.forName("com.hh.share.HHWXMiniShareCard");
            if (configClass != null) {
                Object share = configClass.newInstance();
                // This handler's method takes only the context, webCode and app ID.
                Method method = configClass.getMethod("onShareToWXMiniProgram",Context.class, String.class, String.class);
                if (method != null) {
                    method.invoke(share, context, webCode, wxAppId);
                }
            } else {
                mTips.errorTips(context, "邀请异常：缺少配置文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTips.errorTips(context, "邀请异常：" + e.getMessage());
        }
    }
    
    /**
     * params is passed as is to the handler's onInvite, matching the HHWXInviteApi signature.
     */
    public void inviteShare(HashMap<String, String> params) {
        try {
            Class configClass = Class.forName("com.hh.share.HHWXInvite");
            if (configClass != null) {
                Object share = configClass.newInstance();
                Method method = configClass.getMethod("onInvite", Context.class, HashMap.class);
                if (method != null) {
                    method.invoke(share, context, params);
                }
            } else {
                mTips.errorTips(context, "邀请异常：缺少配置文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTips.errorTips(context, "邀请异常：" + e.getMessage());
        }
    }
}
