/*
 * Holds SDK settings as process-wide static fields that the rest of the SDK reads directly or
 * through the helper getters. initFromOption copies an HHSDKOptions into these fields, and values
 * read before it runs are the defaults shown here. Fields it does not touch, such as HH_GB_MODEL,
 * tvUnRegister and the translate flags, keep their defaults or whatever was assigned directly. The
 * device-type getters replace a null DEVICE_TYPE with NORMAL before comparing, and several flags
 * are combined with isTV so TV and sound devices get fixed behaviour.
 */
package com.galmenix.android.sdk.config;

import android.content.Context;
import android.text.TextUtils;

public class HHConfig {
    public static boolean DEBUG = false;
    public static boolean ENABLE_PUSH = true;
    /**
     * May be set to null from outside; the getters below reset it to NORMAL on read.
     */
    public static DeviceType DEVICE_TYPE = DeviceType.NORMAL;
    public static boolean HH_GB_MODEL = false;
    public static boolean OPEN_CAMERA = true; // 谨慎使用
    public static boolean USE_CUSTOM_RING_SOUND = false; // 是否使用自定义铃声
    public static boolean VIDEO_DEFAULT_FRONT_CAMERA = true;
    /**
     * Copied from HHSDKOptions.mOrientation, whose default is also 3.
     */
    public static int ORIENTATION = 3;
    public static int deviceDefaultRotation = 0;
    public static boolean enableVideoRotateInRending = true;
    public static boolean ENABLE_CALL_ERROR_TOAST = true;
    public static boolean isSkipEditMember = false;
    public static boolean useSampleRate16K_HZ = false;
    public static boolean useSampleRate48K_HZ = false;
    public static boolean useSoundStreamMusic = false;
    public static boolean enableHighQualityMusic = false;
    public static boolean enableEffectAcousticEchoCanceler = true;
    public static int localRenderRotation = 0;
    public static boolean isOpenEvaluation = true; // 是否在通话结束后显示评价页
    public static boolean isCloseRealNameInVideo = false;
    public static boolean canAddMember = true;
    public static boolean canShowMultiCall = false;
    public static boolean enableVideoFullScreen = false;
    public static boolean enableActivate = true; // 是否启动时激活发消息
    public static boolean enableMedical = true;

    public static boolean enableCustomPreviewSize = false; // 自定义分辨率大小

    public static boolean enableVipInfo = true; // 显示VIP信息

    public static boolean enableAddMemberInDoc = true; // 邀请医生共同就诊显示成员管理界面

    public static boolean enableTvSlogan = false; // 是否显示TV通话时的slogan
    public static boolean enableCloseCamera = false; // 是否不显示摄像头打开关闭的按钮
    public static boolean isCloseCameraCall = false; // 摄像头通话界面关闭打开的按钮

    public static boolean isCloseMoreFunc = false; // 更多电话功能关闭
    public static boolean isHiddenCamera = false; // 是否隐藏摄像头
    public static Context glideContext = null; // Glide加载上下文，必须为Activity或Application
    public static boolean showTVQR = false;
    public static boolean tvUnRegister = true;

    public static boolean showTranslate = false;
    public static boolean showTranslateRaw = true;
    public static String translateTargetLang = null;
    public static boolean translateLocal = true;
    public static String audioSampleEx = null; // 音频采样率扩展
    public static int audioQuality = -1; // 音频的带宽质量
    public static int bgVolume = -1; // 设置背景音乐大小
    public static int videoShowInvite = 1;
    public static int tvPhotoQrSize = -1;
    public static boolean floatVideoWin = false;
    public static boolean showHeadPhone = false;
    public static boolean showInBlackPage = false;
    public static boolean enableCustomCamera = false;
    public static boolean customFrontCamera = false;

    /**
     * Switched by openTest and closeTest; initFromOption sets it from options.dev.
     */
    private static boolean TEST_MODEL = false;
    private static String ext;
    private static final String SDK_VERSION = "3.1.8";
    /**
     * Kept unless setPid receives a non-empty id.
     */
    private static String PID = "3001";

    /**
     * Assigned by reference from options.messageOptions, so later edits to that object are seen
     * here.
     */
    public static MessageOptions mMessageOptions = null;

    public static String tabletSlogan;

    public static boolean isTest() {
        return TEST_MODEL;
    }

    public static String getExtString() {
        return ext;
    }

    /**
     * Like the other device checks, writes NORMAL back into DEVICE_TYPE when it is null, so later
     * direct reads of the field also see a value.
     */
    public static boolean isSound() {
        if (DEVICE_TYPE == null)
            DEVICE_TYPE = DeviceType.NORMAL;
        return DEVICE_TYPE == DeviceType.SOUND;
    }

    public static boolean isTV() {
        if (DEVICE_TYPE == null)
            DEVICE_TYPE = DeviceType.NORMAL;
        // True for a sound device or when HH_GB_MODEL is set, even if the device type is NORMAL.
        return HH_GB_MODEL ||  DEVICE_TYPE == DeviceType.SOUND;
    }

    public static boolean isLargeScreen() {
        // Same condition as isTV, reached through getDeviceType.
        return getDeviceType() == DeviceType.SOUND || HH_GB_MODEL;
    }

    public static DeviceType getDeviceType() {
        if (DEVICE_TYPE == null)
            DEVICE_TYPE = DeviceType.NORMAL;
        return DEVICE_TYPE;
    }

    public static void openTest(){
        TEST_MODEL = true;
    }

    public static void closeTest(){
        TEST_MODEL = false;
    }

    public static void setOpenEvaluation(boolean isOpen) {
        isOpenEvaluation = isOpen;
    }

    public static boolean getOpenEvaluation() {
        // On TV or sound devices the evaluation page is always off, whatever setOpenEvaluation
        // stored.
        if(isTV()){
            return false;
        }
        return isOpenEvaluation;
    }

    public static void setPid(String pid){
        // Null or empty ids are ignored, so HHSDKOptions built with a null product id leaves PID
        // at 3001 or at the last id set.
        if(!TextUtils.isEmpty(pid)){
            PID = pid;
        }
    }

    public static String getPid(){
        return PID;
    }

    public static void initFromOption(HHSDKOptions options){
        // A null options throws NullPointerException here, before any field is changed.
        if(options.dev){
            HHConfig.openTest();
        } else {
            HHConfig.closeTest();
        }
        HHConfig.setPid(options.getSdkProductId());
        HHConfig.DEBUG = options.isDebug;
        // A null mDeviceType keeps the current DEVICE_TYPE instead of clearing it.
        if (options.mDeviceType != null)
            HHConfig.DEVICE_TYPE = options.mDeviceType;
        HHConfig.ORIENTATION = options.mOrientation;
        HHConfig.OPEN_CAMERA = options.isOpenCamera;
        HHConfig.USE_CUSTOM_RING_SOUND = options.useCustomRingSound;
        // Stored through the setter; reading it back goes through getOpenEvaluation, which still
        // forces false on TV.
        HHConfig.setOpenEvaluation(options.isOpenEvaluation); // 是否显示评价页
        HHConfig.VIDEO_DEFAULT_FRONT_CAMERA = options.videoDefaultFrontCamera;
        HHConfig.deviceDefaultRotation = options.deviceDefaultRotation;
        HHConfig.enableVideoRotateInRending = options.enableVideoRotateInRending;
        HHConfig.ENABLE_PUSH = options.enablePush;
        HHConfig.ENABLE_CALL_ERROR_TOAST = options.enableCallErrorToast;
        HHConfig.useSampleRate16K_HZ = options.useSampleRate16K_HZ;
        HHConfig.useSampleRate48K_HZ = options.useSampleRate48K_HZ;
        HHConfig.useSoundStreamMusic = options.useSoundStreamMusic;
        HHConfig.enableHighQualityMusic = options.enableHighQualityMusic;
        HHConfig.enableEffectAcousticEchoCanceler = options.enableEffectAcousticEchoCanceler;
        HHConfig.localRenderRotation = options.localRenderRotation;
        HHConfig.canAddMember = options.enableAddMember;
        HHConfig.tabletSlogan = options.mCompanySloganTip;
        HHConfig.messageTitle = options.messageTitle;
        HHConfig.setExt(options.mExtensionString);
        HHConfig.enableVideoFullScreen = options.enableVideoFullScreen;
        HHConfig.enableActivate = options.enableActivate;
        HHConfig.enableMedical = options.enableMedical;
        HHConfig.mMessageOptions = options.messageOptions;
        HHConfig.enableCustomPreviewSize = options.enableCustomPreviewSize;
        HHConfig.enableVipInfo = options.enableVipInfo;
        HHConfig.enableAddMemberInDoc = options.enableAddMemberInDoc;
        HHConfig.enableTvSlogan = options.enableTvSlogan;
        HHConfig.enableCloseCamera = options.enableCloseCamera;
        HHConfig.isCloseCameraCall = options.isCloseCameraCall;
        // Sender icon and nickname replace the SystemSenderInfo values only when the config exists
        // and each string is non-empty; otherwise the previous values stay.
        if(options.mSenderConfig != null) {
            if(!TextUtils.isEmpty(options.mSenderConfig.getIcon()))
                SystemSenderInfo.ICON = options.mSenderConfig.getIcon();
            if(!TextUtils.isEmpty(options.mSenderConfig.getNickName()))
                SystemSenderInfo.NAME = options.mSenderConfig.getNickName();
        }
        HHConfig.isCloseRealNameInVideo = options.isCloseRealNameInVideo;
        HHConfig.isCloseMoreFunc = options.isCloseMoreFunc;
        HHConfig.isHiddenCamera = options.isHiddenCamera;
        // Copied even when null, which overwrites any context passed earlier to setGlideContext.
        HHConfig.glideContext = options.applicationContext;
        HHConfig.showTVQR = options.isShowTVQr;
        HHConfig.audioSampleEx = options.audioSampleEx;
        HHConfig.audioQuality = options.audioQuality;
        HHConfig.bgVolume = options.bgVolume;
        HHConfig.tvPhotoQrSize = options.tvPhotoQrSize;
        HHConfig.floatVideoWin = options.isFloatVideoWin;
        HHConfig.showHeadPhone = options.showHeadPhone;
        HHConfig.showInBlackPage = options.showInBlackPage;
        HHConfig.enableCustomCamera = options.enableCustomCamera;
        HHConfig.customFrontCamera = options.customFrontCamera;
    }

    /**
     * Filled by initFromOption from options.messageTitle; null when not provided.
     */
    public static String messageTitle;

    public static void setExt(String ext) {
        HHConfig.ext = ext;
    }

    public static void setGlideContext(Context context) {
        glideContext = context;
    }

    public static boolean isShowTVQr() {
        // Requires both a TV or sound device and the showTVQR flag, which initFromOption sets from
        // isShowTVQr.
        return isTV() && showTVQR;
    }

    public static boolean isTVUnRegister() {
        // tvUnRegister is not set by initFromOption, so it stays true unless assigned directly.
        return isTV() && tvUnRegister;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
