package com.galmenix.android.sdk.module.video.viewModel;

/** The video screen's part of a call, as its view model tells it. */
public class VideoViewModel {
    public interface OnVideoListener {
        void onFinishVideo();

        void onUpdateCallUI();

        void onUpdateAcceptUI();

        void onShowRemote(boolean show);

        void onClosePreview();

        void onShowTakeSheet();

        void doBrowserPhoto();

        void showRealNameTips(boolean isShow);
    }
}
