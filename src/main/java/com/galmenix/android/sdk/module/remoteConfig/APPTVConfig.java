/*
 * Holds the TV part of the remote configuration as a serializable bean read through getters.
 * Translation state comes from the translation list, where the first selected entry turns
 * translation on and supplies the target flag, and a per-device user token is picked from
 * demoUsers by hardware ID.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import android.text.TextUtils;

import com.galmenix.android.sdk.base.BaseConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class APPTVConfig implements Serializable {
    private String doctorVideoBg = null;
    private boolean imageQrRight = false;
    private int callType = 0;
    private boolean autoUnRegister = false;
    private List<TranslateBean> translation = new ArrayList<>();
    private boolean translateLocal = true;

    /**
     * Scans demoUsers in order and returns the token of the first entry whose imei equals
     * BaseConfig.getHardwareId() and whose token is non-empty; an entry matching the ID but with
     * an empty token is skipped, and null comes back when none qualifies.
     */
    public String getDeviceUserToken() {
        for (DeviceConfigTokenBeen token : demoUsers) {
            if (TextUtils.equals(token.imei, BaseConfig.getHardwareId())
            && !TextUtils.isEmpty(token.userToken)) {
                return token.userToken;
            }
        }
        return null;
    }

    private boolean visitorMode = true;

    private int callMode = 0;

    public int getCallMode() {
        return callMode;
    }

    private String callScene;

    public String getCallScene() {
        return callScene;
    }

    public boolean getVisitorMode() {
        return visitorMode;
    }

    public String getDoctorVideoBg() {
        return doctorVideoBg;
    }

    public void setDoctorVideoBg(String doctorVideoBg) {
        this.doctorVideoBg = doctorVideoBg;
    }

    public boolean isImageQrRight() {
        return imageQrRight;
    }

    public void setImageQrRight(boolean imageQrRight) {
        this.imageQrRight = imageQrRight;
    }

    public boolean isAutoUnRegister() {
        return autoUnRegister;
    }

    /**
     * True as soon as any bean is selected; a null or empty list gives false.
     */
    public boolean isShowTranslate() {
        if (this.translation != null) {
            for (TranslateBean bean : this.translation) {
                if (bean.isSelected) return true;
            }
        }

        return false;
    }

    public boolean isTranslateLocal() {
        return translateLocal;
    }

    public int getCallType() {
        return callType;
    }

    public List<TranslateBean> getTranslation() {
        return translation;
    }

    public String getTranslateTarget() {
        if (this.translation != null) {
            for (TranslateBean bean : this.translation) {
                if (bean.isSelected) return bean.flag;
            }
        }

        return null;
    }

    private ArrayList<DeviceConfigTokenBeen> demoUsers = new ArrayList<>();
}
