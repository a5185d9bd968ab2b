/*
 * Collects the after-call survey: it shows a question with two answers and a 1–5 star rating, then
 * sends the answer and the satisfaction result through CommentDC. setOrderId, setDoctorId and
 * setQuestion feed the requests, and create() reads the question id, so a question must be set
 * before create() runs. Both submit methods tell the listener first and ignore the request result,
 * so the screen moves on without waiting for the server.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.content.Context;
import android.util.Log;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.avchat.data.CommentDC;
import com.galmenix.android.sdk.module.video.avchat.data.Question;
import com.galmenix.android.sdk.vm.HHViewModel;

public class CommentVM extends HHViewModel {
    private HHCommentProcessListener mListener;

    private Question mQuestion;

    private CommentDC mDC;
    private String[] mRatingTips;
    /**
     * The rating starts at five stars until setRating changes it.
     */
    private int mRating = 5;
    private String mOrderId;
    private String mDoctorId;

    public CommentVM(Context context){
        super(context);
        mDC = new CommentDC(context);
        mRatingTips = context.getResources().getStringArray(R.array.rating_tip_array);
    }

    public void setDoctorId(String id){
        this.mDoctorId = id;
    }

    public void setListener(HHCommentProcessListener listener){
        mListener = listener;
    }

    public void setContext(Context context){
        mContext = context;
    }

    public void setOrderId(String orderId){
        mOrderId = orderId;
    }

    public void setQuestion(Question question){
        mQuestion = question;
    }

    public String getQuestionContent(){
        // Each text getter returns an empty string while no question is set, so the view never
        // shows null.
        if(mQuestion != null) return  mQuestion.content;
        return  "";
    }

    public String getAnswerOne(){
        if(mQuestion != null) return  mQuestion.answerOne;
        return  "";
    }

    public String getAnswerTwo(){
        if(mQuestion != null) return  mQuestion.answerTwo;
        return  "";
    }

    public void create(String answer){
        // A null answer sends nothing, and the listener is not told either.
        if(answer == null) return;
        mListener.endCreate();
        mDC.create(mOrderId, getQuestion().id, answer, (result, msg) -> {});
    }

    public void satisfy(String checks){
        mListener.endSatisfy();
        mDC.satisfy(mOrderId, mDoctorId, checks,getRating(), (result, msg) -> {});
    }

    public void setRating(int rating){
        mRating = rating;
        Log.e("rating", "" + rating);
    }

    public int getRating() {
        return mRating;
    }

    public Question getQuestion() {
        return mQuestion;
    }

    public String getRatingTip(int rating){
        // Ratings outside 1..5 give an empty tip. Rating 3 maps to mRatingTips[2], so the array is
        // expected to hold at least five entries.
        if (rating <= 0 || rating > 5) return "";
        return mRatingTips[rating - 1];
    }
}
