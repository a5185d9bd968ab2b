/*
 * Shows a bottom-sheet dialog that lets the user confirm the stored phone number, enter a new one,
 * or cancel, and reports the choice through OnSetPhone. notify filters the stored number into
 * mPhone, inflates the layout, then shows the dialog; inflating finds the child panels and wires
 * their clicks. mPhone decides whether the dialog opens on the confirm panel or straight on the
 * entry panel. Panel changes are horizontal slides among the confirm, entry and success panels,
 * while showing and dismissing slide the whole content up or down. Dismissal waits for its
 * animation, and mIsAnimating makes dismiss calls return early while that animation runs.
 */
package com.galmenix.android.sdk.module.video.avchat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galmenix.android.sdk.LayoutIds;
import com.galmenix.android.sdk.ResId;
import com.galmenix.android.sdk.ResString;
import com.galmenix.android.sdk.ResStyle;
import com.galmenix.android.sdk.module.user.UserInfo2;
import com.orhanobut.logger.Logger;

/**
 * Instances come only from notify, since the constructor is private; the style passed to super
 * gives the bottom-sheet look.
 */
public class NotifyPhoneCall extends Dialog {
    /**
     * Duration in milliseconds of the whole-content slide and fade in animateUp and animateDown.
     */
    private static final int mAnimationDuration = 200;
    /**
     * Duration in milliseconds of the horizontal slides between the confirm, entry and success
     * panels.
     */
    private static final int VIEW_ANIMATION = 320;
    private View mContentView;
    /**
     * Set from the start to the end of the dismiss animation; dismiss returns early while it is
     * true.
     */
    private boolean mIsAnimating = false;
    private OnSetPhone mListener;
    private View mHaveView;
    private View mUpdateView;
    private View mSuccessView;
    private EditText mEditText;
    private TextView mCancelView;
    private TextView mSuccessTips;
    private View mBackView;

    /**
     * Usable existing number, or null when none was stored or setPhone filtered the stored value
     * out.
     */
    private String mPhone;

    /**
     * setPhone must run before setContentView(int), because parserView reads mPhone to pick the
     * starting panel and fill the texts. If show throws, the listener gets onCancel so the caller
     * still receives an outcome; the dialog is returned either way.
     */
    public static NotifyPhoneCall notify(Context context, OnSetPhone listener) {
        NotifyPhoneCall dialog = new NotifyPhoneCall(context);
        String phone = UserInfo2.getPhone(context);
        dialog.setPhone(phone);
        dialog.setContentView(LayoutIds.hh_notify_phone_view);
        dialog.setListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            listener.onCancel();
        }
        return dialog;
    }

    private NotifyPhoneCall(Context context) {
        super(context, ResStyle.HHUI_BottomSheet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Zero decor padding, MATCH_PARENT width and BOTTOM gravity make the sheet span the screen
        // width on the bottom edge, with height following the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        // 设置点击外部可取消
        setCanceledOnTouchOutside(true);
        //注册事件监听
        setOnCancelListener(dialog -> {
            try {
                if (mListener != null) mListener.onCancel();
                dialog.dismiss();
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        });
    }

    @Override
    public void setContentView(View view) {
        // Stores the view but does not run parserView, so this overload looks up no child views
        // and attaches no click handlers.
        mContentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(int id) {
        // parserView runs on the freshly inflated tree, before it is attached as content, to grab
        // the panels and wire the clicks.
        mContentView = LayoutInflater.from(getContext()).inflate(id, null);
        parserView();
        super.setContentView(mContentView);
    }

    private void parserView() {
        mBackView = mContentView.findViewById(ResId.hh_notify_back);
        mEditText = mContentView.findViewById(ResId.hh_edit_phone);
        mHaveView = mContentView.findViewById(ResId.hh_notify_view);
        mUpdateView = mContentView.findViewById(ResId.hh_update_layout);
        mSuccessView = mContentView.findViewById(ResId.hh_success_layout);
        mCancelView = mContentView.findViewById(ResId.hh_notify_cancel);
        mSuccessTips = mContentView.findViewById(ResId.hh_notify_success_text);
        // Switches to the entry panel: focus the field, slide the confirm panel out to the left,
        // slide the entry panel in from the right, open the keyboard and show the back control.
        mContentView.findViewById(ResId.hh_phone_update).setOnClickListener(v -> {
            mEditText.requestFocus();
            hideHome();
            updateViewAnimation();
            showKeyboard();
            mBackView.setVisibility(View.VISIBLE);
        });
        mBackView.setOnClickListener(v -> doBackClick());
        mContentView.findViewById(ResId.hh_use_phone).setOnClickListener(v -> doUsePhone());
        mCancelView.setOnClickListener(v -> doCancelClick());
        mContentView.findViewById(ResId.hh_update_btn).setOnClickListener(v -> doUpdateClick());
        // With a stored number the confirm panel shows it in both texts; without one the entry
        // panel is shown at once and the confirm panel removed, so the dialog opens ready for
        // typing.
        if (!TextUtils.isEmpty(mPhone)) {
            ((TextView) mContentView.findViewById(ResId.hh_notify_have_text)).setText(getContext().getString(ResString.hh_notify_phone_text, mPhone));
            ((TextView) mContentView.findViewById(ResId.hh_notify_text)).setText(getContext().getString(ResString.hh_notify_update_phone_tips, mPhone));
        } else {
            mUpdateView.setVisibility(View.VISIBLE);
            mHaveView.setVisibility(View.GONE);
            ((TextView) mContentView.findViewById(ResId.hh_notify_text)).setText(ResString.hh_notify_new_phone_tips);
        }
    }

    /**
     * The success text is chosen from the old mPhone before it is overwritten, so the
     * add-versus-change wording depends on whether a number existed. Panels are not switched here;
     * showSuccessView does that.
     */
    private void doUpdateClick() {
        String newPhone = mEditText.getText().toString();
        // Only emptiness and a minimum of 6 characters are checked: "12345" shows the error toast
        // and returns with nothing changed, while "123456" continues.
        if (TextUtils.isEmpty(newPhone) || newPhone.length() < 6) {
            errorTips("请输入6-11位电话号码");
            return;
        }
        hideKeyboard(mEditText);
        mBackView.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(mPhone)) {
            mSuccessTips.setText(getContext().getString(ResString.hh_notify_success_tips_text, "添加手机号码成功，"));
        } else {
            mSuccessTips.setText(getContext().getString(ResString.hh_notify_success_tips_text, "修改号码成功，"));
        }
        mPhone = newPhone;
        if (mListener != null) mListener.onPhone(mPhone);
    }

    /**
     * Confirms the existing number, filling the success text with an empty extra phrase; mPhone is
     * passed on as is.
     */
    private void doUsePhone() {
        mSuccessTips.setText(getContext().getString(ResString.hh_notify_success_tips_text, ""));
        if (mListener != null) mListener.onPhone(mPhone);
    }

    private void doCancelClick() {
        // The listener is told before dismiss, so it runs before the slide-down starts.
        if (mListener != null) mListener.onCancel();
        dismiss();
    }

    /**
     * Reverses the entry-panel switch: the entry panel slides out to the right and the confirm
     * panel comes back from the left.
     */
    private void doBackClick() {
        resumeInit();
        hideKeyboard(mEditText);
        mBackView.setVisibility(View.GONE);
    }

    void setListener(OnSetPhone listener) {
        this.mListener = listener;
    }

    void setPhone(String phone) {
        // Empty values and values starting with hh or kb in any letter case become null, which the
        // rest of the dialog treats as no number; for example "HH123" gives null and "555123" is
        // kept.
        if (TextUtils.isEmpty(phone)) {
            mPhone = null;
            return;
        }
        try {
            if (phone.toLowerCase().startsWith("hh")) mPhone = null;
            else if (phone.toLowerCase().startsWith("kb")) mPhone = null;
            else mPhone = phone;
        } catch (Exception e) {
            Logger.d(e.toString());
            mPhone = null;
        }
    }

    @Override
    public void show() {
        super.show();
        animateUp();
        // The keyboard is requested 100 ms later, posted on the content view, only when there is
        // no number, which is when the entry panel is the one showing.
        if (TextUtils.isEmpty(mPhone) && mContentView != null) {
            mContentView.postDelayed(this::showKeyboard, 100);
        }
    }

    private void showKeyboard() {
        try {
            doOpenKeyboard();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    @Override
    public void dismiss() {
        if (mIsAnimating) {
            return;
        }

        animateDown();
    }

    public View getContentView() {
        return mContentView;
    }

    private void animateDown() {
        if (mContentView == null) {
            return;
        }
        // Moves the content down by its own height (toY 1 relative to self) while fading from
        // opaque to transparent over 200 ms; fillAfter holds the end state until the window
        // closes.
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        Animation alpha = new AlphaAnimation(1f, 0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // The real dismiss is posted to the content view rather than called inside
                // onAnimationEnd; exceptions from it are logged.
                mContentView.post(() -> {
                    try {
                        NotifyPhoneCall.super.dismiss();
                    } catch (Exception e) {
                        Logger.d(e.toString());
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(set);
    }

    private void animateUp() {
        if (mContentView == null) {
            return;
        }
        // Mirror of animateDown: starts one content height below and fully transparent, ends in
        // place and opaque.
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        Animation alpha = new AlphaAnimation(0f, 1f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        mContentView.startAnimation(set);
    }


    private void hideHome() {
        if (mHaveView == null) {
            return;
        }
        // RELATIVE_TO_PARENT -1 moves the confirm panel left by one parent width over 320 ms.
        // fillAfter is false, so the view would snap back at the end; setting it GONE in
        // onAnimationEnd keeps it hidden.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(VIEW_ANIMATION);
        set.setFillAfter(false);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    mHaveView.setVisibility(View.GONE);
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHaveView.startAnimation(set);
    }

    /**
     * toX is in parent widths: 1 slides the entry panel out to the right for back, -1 to the left
     * for success. As in hideHome, the view is set GONE at the end because fillAfter is false.
     */
    private void hideUpdate(float toX) {
        if (mUpdateView == null) {
            return;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(VIEW_ANIMATION);
        set.setFillAfter(false);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    mUpdateView.setVisibility(View.GONE);
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mUpdateView.startAnimation(set);
    }

    private void successViewAnimation() {
        if (mSuccessView == null) {
            return;
        }
        // Made VISIBLE before starting so the slide in from one parent width to the right is
        // drawn; fillAfter holds it in place.
        mSuccessView.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(VIEW_ANIMATION);
        set.setFillAfter(true);
        mSuccessView.startAnimation(set);
    }

    private void updateViewAnimation() {
        if (mUpdateView == null) {
            return;
        }
        // Same entrance as the success panel, used when switching from the confirm panel to the
        // entry panel.
        mUpdateView.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(VIEW_ANIMATION);
        set.setFillAfter(true);
        mUpdateView.startAnimation(set);
    }

    private void resumeInit() {
        // Starts before the null check on mHaveView, so the entry panel leaves even when there is
        // no confirm panel.
        hideUpdate(1);
        if (mHaveView == null) {
            return;
        }
        //init
        mHaveView.setVisibility(View.VISIBLE);
        // Slides the confirm panel in from one parent width to the left; its end handler also sets
        // the entry panel GONE.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(VIEW_ANIMATION);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    mUpdateView.setVisibility(View.GONE);
                    Logger.d("animation end");
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHaveView.startAnimation(set);
    }

    private void errorTips(String msg) {
        // Empty messages are ignored; the toast is centered on screen.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void hideKeyboard(View view) {
        try {
            // Needs a window token, so nothing happens when the view is not attached; flag 0 hides
            // the keyboard however it was shown.
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * 软键盘弹出
     */
    private void doOpenKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // toggleSoftInput flips the current keyboard state for the focused window instead
                // of targeting a view; the update click handler requests focus on mEditText first.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }


    /**
     * Requires setContentView(int) to have run, as the panels are used without null checks. The
     * cancel control becomes INVISIBLE and keeps its space, the confirm and entry panels are set
     * GONE, and the success panel slides in from the right.
     */
    public void showSuccessView() {
        mSuccessView.setVisibility(View.VISIBLE);
        mHaveView.setVisibility(View.GONE);
        mUpdateView.setVisibility(View.GONE);
        mCancelView.setVisibility(View.INVISIBLE);
        hideHome();
        successViewAnimation();
        hideUpdate(-1);
    }


    /**
     * onPhone receives the confirmed or newly entered number; onCancel is sent on the cancel
     * control, back press or outside touch, and when show fails in notify.
     */
    public interface OnSetPhone {
        void onPhone(String phone);

        void onCancel();
    }
}
