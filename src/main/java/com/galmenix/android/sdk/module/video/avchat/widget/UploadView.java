/*
 * Shows how many photos a record holds and keeps that count current. bind renders once
 * immediately, then registers a change callback on the record that reposts the same update to the
 * view.
 */
package com.galmenix.android.sdk.module.video.avchat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.medicRecord.MRecordInfo;

/** The count of medical-record photos sent in the call; shown once there is one. */
public class UploadView extends AppCompatTextView {
    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(MRecordInfo info) {
        Runnable show = () -> {
            int count = info.getPhotos().size();
            setText(getContext().getString(R.string.hh_av_upload_count, count));
            setVisibility(count > 0 ? VISIBLE : GONE);
        };
        show.run();
        // post moves each later update onto the view's UI thread, so a change reported from
        // another thread still updates the text safely.
        info.setOnChange(() -> post(show));
    }
}
