/*
 * Inflates the in-call layout and connects it to a MultiViewModel on bind. The elapsed-time
 * observable drives the time label, the buttons forward clicks to the view model, and the upload
 * counter is handed to the view model to bind. mRemote is the container the caller fills with
 * participant views.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.avchat.widget.UploadView;
import com.galmenix.android.sdk.video.multi.viewModel.MultiViewModel;

/** The call in progress: one tile per participant, the time, photos and hang-up. */
public class ChatVideoView extends FrameLayout {
    private final LinearLayout mRemote;

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.hh_multi_chat_layout, this);
        mRemote = findViewById(R.id.remote);
    }

    public LinearLayout getRemoteParent() {
        return mRemote;
    }

    public void bind(MultiViewModel vm) {
        TextView time = findViewById(R.id.time_label);
        // Values may arrive off the UI thread, so each one is posted to the label before it is
        // set.
        vm.mVideoTime.addObservable(value -> time.post(() -> time.setText(value)));
        findViewById(R.id.hand_up).setOnClickListener(v -> vm.onHangUpClick());
        findViewById(R.id.photos).setOnClickListener(v -> vm.onPhotosClick());
        UploadView upload = findViewById(R.id.upload);
        upload.setOnClickListener(v -> vm.onBrowserClick());
        vm.bindUploadView(upload);
    }

    public void showRender(boolean show) {
        // INVISIBLE rather than GONE keeps the container's space in the layout while it is hidden.
        mRemote.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showRealNameTips(boolean show) {
        findViewById(R.id.tips).setVisibility(show ? VISIBLE : GONE);
    }
}
