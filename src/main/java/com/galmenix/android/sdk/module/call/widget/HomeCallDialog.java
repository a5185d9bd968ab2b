/*
 * Popup that lists the account holder and members for choosing who to call, with an optional
 * multi-call checkbox. The constructor inflates and configures the window. bindData builds rows
 * with MemberAdapterEntity.convertName and sends each row click to DialogCallback with the current
 * checkbox state, then dismisses. Every dismiss notifies the listener's onDismiss and clears the
 * checkbox, so the next showing starts unchecked. The listener must be attached with addListener
 * before a click matters, and clear drops it again.
 */
package com.galmenix.android.sdk.module.call.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.call.data.entity.MemberAdapterEntity;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.orhanobut.logger.Logger;

public class HomeCallDialog extends PopupWindow {
    private Context mContext;
    private OnCallDialogListener mListener;
    private RecyclerView mRecyclerView;
    private Members mData;
    private ImageView mMultiCheckBox;

    public HomeCallDialog(Context context) {
        mContext = context;
        // Init errors are only logged, and the window object is still constructed.
        try {
            doInit();
        } catch (Exception e) {
            Logger.e("doInit error:" + e.getMessage());
        }
    }

    private void doInit() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hh_call_home_dialog_layout, null);
        // Without an inflated view the window has no content and every field set below stays null.
        if (view == null) return;
        setContentView(view);
        //设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口外部可触摸
        setOutsideTouchable(true);
        //设置可以获取焦点
        setFocusable(true);
        //设置透明背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设定动画
        setAnimationStyle(R.style.HH_PopupAnimation);

        // Runs on every dismiss, including the one doSelected triggers after a row click.
        setOnDismissListener(() -> {
            if (mListener != null) mListener.onDismiss();
            releaseUI();
        });
        // A vertical LinearLayoutManager is set before any adapter is bound in bindData.
        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DialogCommon.protocol(view.findViewById(R.id.protocol_tips));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        View multiLayout = view.findViewById(R.id.multi_layout);
        mMultiCheckBox = view.findViewById(R.id.check_icon);
        View bottomMargin = view.findViewById(R.id.hh_bottom_margin);

        // Tapping anywhere in the multi-call row toggles the checkbox. Its selected state is the
        // only multi-call flag read later.
        multiLayout.setOnClickListener(v -> {
            if (mMultiCheckBox != null) {
                mMultiCheckBox.setSelected(!mMultiCheckBox.isSelected());
            }
        });
        // The multi-call row is made visible only here, and only when configured; the bottom
        // spacer is then hidden in its place.
        if (HHConfig.canShowMultiCall) {
            multiLayout.setVisibility(View.VISIBLE);
            if (bottomMargin != null) {
                bottomMargin.setVisibility(View.GONE);
            }
        }
    }

    private void releaseUI() {
        try {
            mMultiCheckBox.setSelected(false);
        } catch (Exception e) {
            Logger.e("releaseUI error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Anchors the popup below the given view; errors while showing are only logged.
     */
    public void show(View view) {
        try {
            showAsDropDown(view);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public HomeCallDialog addListener(OnCallDialogListener listener) {
        mListener = listener;
        return this;
    }

    public HomeCallDialog bindData(Members data) {
        try {
            mData = data;
            MemberAdapter memberAdapter = new MemberAdapter(MemberAdapterEntity.convertName(mContext, data, false));
            // With 4 or more rows (counting the add row) and multi-call shown, the list is capped
            // at 220dp, so further rows scroll inside the popup.
            if (memberAdapter.getData().size() >= 4) {
                if (HHConfig.canShowMultiCall) {
                    ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
                    params.height = HHDisplayHelper.dp2px(mRecyclerView.getContext(), 220);
                    mRecyclerView.setLayoutParams(params);
                }
            }
            // position is the adapter row index, in the order convertName built, which is what
            // DialogCallback expects.
            memberAdapter.addOnItemClickListener((adapter, view, position) -> {
                doSelected(position);
            });
            mRecyclerView.setAdapter(memberAdapter);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return this;
    }

    private void doSelected(int position) {
        try {
            // dismiss runs after the callback returns, and the dismiss listener then resets the
            // checkbox. An exception skips dismiss, so the popup stays open.
            DialogCallback.callback(mContext, position, mData, mMultiCheckBox.isSelected(), mListener);
            dismiss();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void clear() {
        // After this, clicks and dismisses no longer reach any listener.
        mListener = null;
    }

    private void showProtocolAlert() {
        try {
            String protocol = mContext.getString(R.string.hh_call_protocol_alert);
            errorTips(protocol);
        } catch (Exception e) {
            Log.e("HH", e.getLocalizedMessage());
        }
    }

    /**
     * Empty or null messages are skipped. The toast sits at the top with a 180 pixel vertical
     * offset.
     */
    private void errorTips(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 180);
        toast.show();
    }
}
