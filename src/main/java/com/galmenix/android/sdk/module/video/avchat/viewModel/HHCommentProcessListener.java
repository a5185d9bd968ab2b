package com.galmenix.android.sdk.module.video.avchat.viewModel;

/** The rating dialog's steps: the answer is given, the stars are sent. */
public interface HHCommentProcessListener {
    void endCreate();

    void endSatisfy();
}
