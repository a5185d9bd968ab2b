/*
 * A waiting panel shown before an expert call starts. initData loads the order's expert details
 * through a single, lazily created ExpertDetailDc, then writes the appointment window into the
 * hint. onlyShowHangup hides the waiting image and swaps in a fixed appointment hint. Callers can
 * read the hint text back with getHintStr and can attach a cancel listener.
 */
package com.galmenix.android.sdk.module.video.widget.wait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.utils.HHDateUtils;
import com.galmenix.android.sdk.module.video.data.ExpertDetailDc;
import com.galmenix.android.sdk.module.video.data.entity.ExpertDetailResult;

public class WaitExpertView extends FrameLayout {
    ImageView waitImage;
    ExpertDetailDc expertDetailDc;
    String expertBeginTime;
    /**
     * Pattern for hour and minute, used for both ends of the displayed window.
     */
    final String timeFormat = "HH:mm";

    public WaitExpertView(Context context, AttributeSet set) {
        super(context, set);
        initView();
    }

    public void initData(String orderNo) {
        // The callback reads mData from the same controller, which getExpertDetailDc reuses on
        // every call.
        getExpertDetailDc().expertDetail(orderNo, new HHDataControllerListener() {
            @Override
            public void onResult(boolean success, String info) {
                // If the request fails, the hint keeps whatever text it had.
                if (!success) return;
                try {
                    // The window runs from the order time to 10 * 60 * 1000L = 600000 ms (10
                    // minutes) later, e.g. "14:05~14:15". The L suffix keeps the addition in long
                    // arithmetic.
                    expertBeginTime = HHDateUtils.formatTime(((ExpertDetailResult) getExpertDetailDc().mData).orderInfo.time, timeFormat) +
                            "~" +
                            HHDateUtils.formatTime(((ExpertDetailResult) getExpertDetailDc().mData).orderInfo.time + 10 * 60 * 1000L, timeFormat);
                    TextView tvHint = findViewById(R.id.hh_expert_waite_hint);
                    tvHint.setText(String.format(getContext().getString(R.string.hh_av_chat_wait_expert_tip),expertBeginTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String getHintStr() {
        if (findViewById(R.id.hh_expert_waite_hint) != null) {
            return ((TextView) findViewById(R.id.hh_expert_waite_hint)).getText().toString();
        }
        // Returns an empty string when the hint view is missing.
        return "";
    }

    private void initView() {
        inflate(getContext(), R.layout.hh_wait_expert_layout, this);
        waitImage = findViewById(R.id.iv_waite);
    }

    public void onlyShowHangup() {
        setShowWait(false);
        TextView tvHint = findViewById(R.id.hh_expert_waite_hint);
        tvHint.setText(R.string.hh_av_chat_wait_appoint_tip);
    }

    public void setShowWait(boolean show) {
        if (waitImage != null) {
            waitImage.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setCancelClickListener(View.OnClickListener listener){
        // A null listener is ignored, so any listener already set stays in place.
        if(listener != null) {
            findViewById(R.id.wait_expert_cancel).setOnClickListener(listener);
        }
    }

    public ExpertDetailDc getExpertDetailDc() {
        // The controller is created on first use and then reused.
        if (expertDetailDc == null) {
            expertDetailDc = new ExpertDetailDc(getContext());
        }
        return expertDetailDc;
    }
}
