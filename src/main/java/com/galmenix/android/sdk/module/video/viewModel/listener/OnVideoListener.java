/*
 * Callbacks that video-consultation logic calls on its screen to update the UI: call and accept
 * pages, the remote view, switching between video and audio, photo capture and preview, and live
 * translation text. Two getters give the caller the chat view and the watermark text view.
 */
package com.galmenix.android.sdk.module.video.viewModel.listener;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.galmenix.android.sdk.module.video.widget.chat.ChatVideoView;

public interface OnVideoListener {
    /* 更新呼叫等待页 */
    void onUpdateCallUI();

    /* 更新接听后页面 */
    void onUpdateAcceptUI();

    /* 等待医生 */
    void onWaitDoctor();

    void doBrowserPhoto();

    /* 显示实名信息 */
    void showRealNameTips(boolean show);

    /* 放大视频窗口 */
    void onShowRemote(boolean show);

    /* 主动关闭视频接诊 */
    void onFinishVideo();

    /* 对方成员加入的通知 */
    void onExpertMemberIn();

    /* 更新摄像头显示 */
    void onRemoteToVideo();

    /* 视频转为音频 */
    void onRemoteToAudio();

    /* 需要释放RoomView */
    void onRoomUIRelease();

    ChatVideoView getChatView();

    /* 关闭右侧拍照预览页 */
    void onClosePreview();

    /* 显示右侧拍照预览 */
    void onShowTakeSheet();

    TextView getWatermarkView();

    /* 拍照成功并发送 */
    void onSnapShotSend(Bitmap bitmap);

    /* 同声传译 */
    void showTranslate(String original, String translate);

    /**
     * Adds one original and translated text pair to the translation history, tagged with
     * translateType.
     */
    void addTranslateHis(String original, String translated,String translateType);

    void showTranslateView(boolean show);
}
