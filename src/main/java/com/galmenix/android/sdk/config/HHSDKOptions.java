/*
 * Collects the settings an app passes when it starts the SDK; HHConfig.initFromOption copies most
 * public fields into HHConfig's static state, so reassigning a field after that call does not
 * change HHConfig. The product id is fixed at construction and only readable, and
 * defaultSoundOption presets a sound device with the camera off.
 */
package com.galmenix.android.sdk.config;

import android.content.Context;

public class HHSDKOptions {
    /**
     * Set only by the constructor; null or empty makes HHConfig keep its current PID.
     */
    private String sdkProductId;
    public boolean dev = false;
    public boolean isDebug = false;                                // true 时输出详细的调试日志，普通用户无需开启。
    /**
     * Left null, HHConfig keeps its current device type instead of resetting it.
     */
    public DeviceType mDeviceType = null;               // 音响请选择 DeviceType.SOUND
    public boolean isOpenCamera = true;                           // 控制摄像头是否可用，谨慎使用
    public int mOrientation = 3;
    /**
     * pushConfig, mImei and mCoopId are not read by HHConfig.initFromOption.
     */
    public HHPushConfig pushConfig;
    public String mImei;
    public String mCoopId;
    public boolean useCustomRingSound = false;
    public boolean videoDefaultFrontCamera = true;
    public boolean enablePush = true;
    public boolean enableCallErrorToast = true;
    public boolean showInBlackPage = false;
    /**
     * Still copied into HHConfig.deviceDefaultRotation despite the deprecation.
     */
    @Deprecated
    public int deviceDefaultRotation = 0;
    public boolean enableVideoRotateInRending = true;
    public boolean useSampleRate16K_HZ = false;
    public boolean useSampleRate48K_HZ = false;
    public boolean useSoundStreamMusic = false;
    public boolean enableHighQualityMusic = false;
    public boolean enableEffectAcousticEchoCanceler = true;
    public int localRenderRotation = 0;
    public boolean isOpenEvaluation = true;                     // 是否显示评价页
    public boolean enableAddMember = true;// 是否支持添加多人通话
    public boolean enableAddMemberInDoc = true;
    public boolean enableVideoFullScreen = false; //是否显示视频全屏按钮
    public boolean enableActivate = true; // 是否启动时激活发消息
    public boolean enableMedical = true;
    public boolean enableCustomPreviewSize = false;
    public boolean enableVipInfo = true; // 显示VIP信息
    public boolean enableTvSlogan = false; // 显示TV slogan
    public boolean enableCloseCamera = false; // 是否不显示摄像头打开关闭的按钮
    public boolean isCloseCameraCall = false; // 摄像头通话界面关闭打开的按钮
    public boolean isCloseRealNameInVideo = false; // 关闭视频中的实名入口
    public boolean isCloseMoreFunc = false; // 关闭视频中的更多功能
    public boolean isHiddenCamera = false; // 是否隐藏摄像头
    /**
     * Copied to HHConfig.glideContext even when null.
     */
    public Context applicationContext = null; // Glide加载上下文，必须为Activity或Application
    public boolean isShowTVQr = false;
    public String mCompanySloganTip;
    public String messageTitle;
    public MessageOptions messageOptions;
    public SystemSenderConfig mSenderConfig;
    public String mExtensionString;

    public String audioSampleEx = null; // 音频采样率扩展
    public int audioQuality = -1; // 音频的带宽质量
    public int bgVolume = -1; // 设置背景音乐大小

    /**
     * Copied to HHConfig.tvPhotoQrSize; -1 is the default in both classes.
     */
    public int tvPhotoQrSize = -1; // TV image qr size

    // 是否小窗视频半双工界面
    public boolean isFloatVideoWin = false;

    public boolean showHeadPhone = false;

    /**
     * 允许自定义相机
     */
    public boolean enableCustomCamera = false;

    /**
     * 自定义前置相机
     */
    public boolean customFrontCamera = false;

    public String getSdkProductId() {
        return sdkProductId;
    }

    public HHSDKOptions(String productId) {
        this.sdkProductId = productId;
    }

    public static HHSDKOptions defaultSoundOption(String productId){
        HHSDKOptions options = new HHSDKOptions(productId);
        // Camera off and orientation 0; with SOUND, HHConfig.isTV becomes true, so
        // getOpenEvaluation returns false.
        options.isOpenCamera = false;
        options.mOrientation = 0;
        options.mDeviceType = DeviceType.SOUND;
        return options;
    }
}
