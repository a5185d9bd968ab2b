package com.galmenix.android.sdk.module.video.avchat.viewModel;

/** The rating dialog has closed. */
public interface HHCommentEndListener {
    void end();
}
