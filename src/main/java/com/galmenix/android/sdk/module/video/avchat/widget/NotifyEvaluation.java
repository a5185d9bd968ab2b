/*
 * Shows a bottom-sheet dialog that walks the user through an evaluation after a call: a two-answer
 * question, then an optional star rating with text, then a thanks panel that closes itself. The
 * static notify factory builds the dialog, hands the question, order and doctor ids to a
 * CommentVM, shows it and fills in the question text. Answer and rating submissions go to
 * CommentVM, whose HHCommentProcessListener callbacks (endCreate, endSatisfy) drive the panel
 * switches. Closing goes through the overridden dismiss, which slides the sheet down and only then
 * really dismisses and calls the end listener.
 */
package com.galmenix.android.sdk.module.video.avchat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.LayoutIds;
import com.galmenix.android.sdk.ResId;
import com.galmenix.android.sdk.ResString;
import com.galmenix.android.sdk.ResStyle;
import com.galmenix.android.sdk.module.video.avchat.data.Question;
import com.galmenix.android.sdk.module.video.avchat.viewModel.CommentVM;
import com.galmenix.android.sdk.module.video.avchat.viewModel.HHCommentEndListener;
import com.galmenix.android.sdk.module.video.avchat.viewModel.HHCommentProcessListener;
import com.galmenix.android.sdk.uikit.widget.HHCircleTickView;
import com.galmenix.android.sdk.uikit.widget.ratingbar.HHScaleRatingBar;
import com.orhanobut.logger.Logger;

public class NotifyEvaluation extends Dialog {

    /**
     * Duration in milliseconds of both the slide-up and the slide-down animation.
     */
    private static final int mAnimationDuration = 200;
    /**
     * True only while the closing animation runs; it stops repeated dismiss calls from starting a
     * second one.
     */
    private boolean mIsAnimating = false;

    private ImageButton mCloseBtn;
    private TextView mTitleLabel;

    private LinearLayout mTipHospitalLayout;
    private TextView mContentLabel;
    private Button mAnswerOneBtn, mAnswerTwoBtn;
    private Button mToRatingBtn;

    private LinearLayout mTipBetterLayout;
    private HHCircleTickView mTipBetterTickView;
    private Button mRatingBtn;
    private LinearLayout mRatingLayout;
    private EditText mRatingTxt;
    private TextView mRatingTip;
    private Button mRatingCommitBtn;

    private LinearLayout mThanksLayout;
    private HHCircleTickView mThanksTickView;
    /**
     * Notified after the dialog is really dismissed, or directly by notify if showing fails.
     */
    private HHCommentEndListener mEndListener;

    private CommentVM mCommentVM;
    private View mContentView;

    public NotifyEvaluation(Context context) {
        super(context, ResStyle.HHUI_BottomSheet);
        // Created with the context here; notify sets the same context again, together with the
        // question data.
        mCommentVM = new CommentVM(context);
    }

    /**
     * Slides the content down by its own height while fading it out; setFillAfter keeps it off
     * screen and transparent until the real dismissal happens.
     */
    private void animateDown() {
        // Without a content view there is nothing to animate, and dismiss then does nothing at
        // all.
        if (mContentView == null) return;
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(trans);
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
                // super.dismiss is posted instead of being called inside the animation callback,
                // and it bypasses the overridden dismiss so the animation is not restarted; the
                // end listener fires after it.
                mContentView.post(() -> {
                    try {
                        NotifyEvaluation.super.dismiss();
                        if (mEndListener != null) mEndListener.end();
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

    /**
     * Reverse of animateDown: slides in from one height below while fading in. It leaves
     * mIsAnimating alone, so a dismiss during it is not blocked.
     */
    private void animateUp() {
        if (mContentView == null) return;
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(trans);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);
        mContentView.startAnimation(set);
    }

    /**
     * Runs once CommentVM reports that the answer was created: replaces the question panel with
     * the "better" panel and plays its tick animation.
     */
    private void answerSwitchView() {
        mTipHospitalLayout.setVisibility(View.GONE);
        mTipBetterLayout.setVisibility(View.VISIBLE);
        mTipBetterTickView.start();
    }

    private void initUI() {
        mCloseBtn = mContentView.findViewById(ResId.close);
        // Goes through the overridden dismiss, so closing is animated and ends with the end
        // listener.
        mCloseBtn.setOnClickListener(view -> NotifyEvaluation.this.dismiss());

        mTitleLabel = mContentView.findViewById(ResId.title);
        // tip hospital
        mTipHospitalLayout = mContentView.findViewById(ResId.tip_hospital_layout);
        mContentLabel = mContentView.findViewById(ResId.content);
        mAnswerOneBtn = mContentView.findViewById(ResId.answerOne);
        mAnswerTwoBtn = mContentView.findViewById(ResId.answerTwo);
        // Both answer buttons share one handler, which tells them apart by view id.
        mAnswerOneBtn.setOnClickListener(NotifyEvaluation.this::onClickAnswer);
        mAnswerTwoBtn.setOnClickListener(NotifyEvaluation.this::onClickAnswer);
        mToRatingBtn = mContentView.findViewById(ResId.ratingButton);
        mToRatingBtn.setOnClickListener(NotifyEvaluation.this::onClickToRating);
        // tip better
        mTipBetterLayout = mContentView.findViewById(ResId.better_layout);
        mTipBetterTickView = mContentView.findViewById(ResId.tickView);
        mRatingBtn = mContentView.findViewById(ResId.ratingButton2);
        mRatingBtn.setOnClickListener(NotifyEvaluation.this::onClickToRating);
        // rating
        mRatingLayout = mContentView.findViewById(ResId.rating_layout);
        HHScaleRatingBar ratingBar = mContentView.findViewById(ResId.ratingbar);
        // The float rating is truncated before it is stored, e.g. 3.5 becomes 3, and the tip text
        // refreshes on each change.
        ratingBar.setOnRatingChangeListener((bar, rating) -> {
            mCommentVM.setRating((int) rating);
            setRatingTip();
        });
        mRatingTxt = mContentView.findViewById(ResId.rating_txt);
        mRatingTip = mContentView.findViewById(ResId.rating_tip);
        mRatingCommitBtn = mContentView.findViewById(ResId.rating_btn);
        mRatingCommitBtn.setOnClickListener(view -> onClickRatingCommit());
        // thanks
        mThanksLayout = mContentView.findViewById(ResId.evaluate_complete_layout);
        mThanksTickView = mContentView.findViewById(ResId.thanks_tick);

        // CommentVM calls these when its create and satisfy steps finish, moving the dialog on to
        // the next panel.
        mCommentVM.setListener(new HHCommentProcessListener() {
            @Override
            public void endCreate() {
                answerSwitchView();
            }

            @Override
            public void endSatisfy() {
                ratingCompleteSwitchView();
            }
        });

        setLocalTitle(ResString.hh_comment_main_title);
        // Shows the tip for whatever rating CommentVM already holds before the user touches the
        // bar.
        setRatingTip();
    }


    /**
     * Returns null without showing anything when there is no question. setContentView must come
     * first because it inflates the layout and runs initUI, which setupData and the animations
     * rely on. If show or setupData throws, the end listener is called at once, so the caller
     * still gets its end callback.
     */
    public static NotifyEvaluation notify(Context context,
                                          final Question question,
                                          String orderID,
                                          String doctorID,
                                          HHCommentEndListener listener) {
        if (question == null) return null;
        NotifyEvaluation evaluation = new NotifyEvaluation(context);
        evaluation.setContentView(LayoutIds.hh_comment_main);

        evaluation.mCommentVM.setContext(context);
        evaluation.mCommentVM.setQuestion(question);
        evaluation.mCommentVM.setOrderId(orderID);
        evaluation.mCommentVM.setDoctorId(doctorID);
        evaluation.setEndListener(listener);
        try {
            evaluation.show();
            evaluation.setupData();
        } catch (Exception e) {
            listener.end();
        }
        return evaluation;
    }

    private void ratingCompleteSwitchView() {
        mTipBetterLayout.setVisibility(View.GONE);
        mRatingLayout.setVisibility(View.GONE);
        mThanksLayout.setVisibility(View.VISIBLE);
        mThanksTickView.start();
        // delay close Dialog
        Handler handler = new Handler();
        handler.postDelayed(() -> NotifyEvaluation.this.dismiss(), 2000);
    }

    private void setLocalTitle(int title) {
        mTitleLabel.setText(title);
    }

    private void setRatingTip() {
        // The tip text comes from CommentVM for the rating it currently stores.
        mRatingTip.setText(mCommentVM.getRatingTip(mCommentVM.getRating()));
    }

    private void setupData() {
        // Without a question the answer buttons and content keep their layout defaults.
        if (mCommentVM.getQuestion() == null) return;
        mAnswerOneBtn.setText(mCommentVM.getAnswerOne());
        mAnswerTwoBtn.setText(mCommentVM.getAnswerTwo());
        mContentLabel.setText(mCommentVM.getQuestionContent());
    }

    @Override
    public void dismiss() {
        // Ignored while the closing animation runs, so a second tap or the delayed auto-close does
        // not start it twice.
        if (mIsAnimating) return;
        animateDown();
    }

    //event
    public void onClickAnswer(View view) {
        // If the view is neither answer button, answer stays null and is still passed to create.
        String answer = null;
        if (view.getId() == ResId.answerOne) {
            answer = mCommentVM.getAnswerOne();
        } else if (view.getId() == ResId.answerTwo) {
            answer = mCommentVM.getAnswerTwo();
        }
        // Leaves the tapped button in its selected state while the answer is sent.
        view.setSelected(true);
        mCommentVM.create(answer);
    }

    public void onClickRatingCommit() {
        String content = mRatingTxt.getText().toString();
        // Submitting needs a rating above zero; with rating 0 the tap does nothing and the typed
        // text stays.
        if (mCommentVM.getRating() > 0) {
            mCommentVM.satisfy(content);
        }
    }

    /**
     * Reached from either the question panel or the "better" panel; hides both and swaps in the
     * rating panel and its title.
     */
    public void onClickToRating(View view) {
        mTipHospitalLayout.setVisibility(View.GONE);
        mTipBetterLayout.setVisibility(View.GONE);
        mRatingLayout.setVisibility(View.VISIBLE);
        setLocalTitle(ResString.hh_comment_satisfaction_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the decor padding and pins the window to the bottom at full width and
        // wrap-content height, so the sheet spans the screen from edge to edge.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Neither back nor outside taps close the dialog; closing is left to the close button, the
        // auto-close after rating, or a caller's dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent and kept in mContentView for the lookups and animations;
        // initUI runs right away, which is why notify calls this before show.
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mContentView);
        initUI();
    }

    public void setEndListener(HHCommentEndListener endListener) {
        mEndListener = endListener;
    }

    @Override
    public void show() {
        // The window is shown first, then the content slides up into it.
        super.show();
        animateUp();
    }
}
