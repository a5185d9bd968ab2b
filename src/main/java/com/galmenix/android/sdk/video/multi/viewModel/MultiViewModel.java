/*
 * Drives a multi-party call screen on top of MultiRtc. It reads the order, doctor and optional
 * over-hearer from the launch bundle, draws the local preview, and keeps one tile per remote user
 * in mRemote, keyed by uid in join order. The doctor's first join moves the screen into chat and
 * starts the timer that feeds mVideoTime; the doctor leaving, a room error or a remote cancel
 * command ends the call through the activity listener. init or resumeBundle must run before
 * doStart, and addListener before any room event, because mListener is called without a null
 * check.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.medicRecord.MRecordInfo;
import com.galmenix.android.sdk.module.messageViewModule.VideoMessageData;
import com.galmenix.android.sdk.module.messageViewModule.VideoMessageManager;
import com.galmenix.android.sdk.module.video.avchat.data.SendImagesDC;
import com.galmenix.android.sdk.module.video.avchat.widget.UploadView;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;
import com.galmenix.android.sdk.module.video.viewModel.chat.HHAvChatTimer;
import com.galmenix.android.sdk.module.video.widget.chat.FrameVideoView;
import com.galmenix.android.sdk.utils.HHDateUtils;
import com.galmenix.android.sdk.utils.observable.ObservableString;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multi-party call: the doctor, the members who join and the over-hearer in one room. The bundle
 * holds "orderId", "doctor" (HHDoctorInfo) and "hearer" (HHOverHearer, may be absent). The calling
 * view shows until the doctor is in the room; each other one who joins gets a tile.
 */
public class MultiViewModel implements MultiRtc.OnMultiRtcListener {
    private final Activity mActivity;
    private final MultiRtc mRtc;
    private VideoViewModel.OnVideoListener mListener;
    private OnMultiVideoListener mMultiListener;
    private Bundle mBundle;
    private String mOrderId;
    private HHDoctorInfo mDoctor;
    private HHOverHearer mHearer;
    private boolean mFromCache;
    private boolean mInChat;
    private long mChatTime;
    private HHAvChatTimer mTimer;
    private ViewGroup mLocal, mRemote, mHearerRender;
    private final Map<String, FrameVideoView> mTiles = new LinkedHashMap<>();
    private UploadView mUploadView;
    public final ObservableString mVideoTime = new ObservableString("");
    /**
     * Listens to the app-wide video message feed; only a cancel command for this same order hangs
     * up, messages for other orders are ignored.
     */
    private final Observer<VideoMessageData> mMessageObserver = data -> {
        if (data != null && TextUtils.equals(data.orderId, mOrderId) && TextUtils.equals(data.command, "cancel")) onHangUpClick();
    };

    public MultiViewModel(Activity activity, MultiRtc rtc) {
        mActivity = activity;
        mRtc = rtc;
        rtc.setListener(this);
        // Each tick stores the elapsed milliseconds for saveInstance and publishes them as text,
        // e.g. 65000 becomes 01:05.
        mTimer = new HHAvChatTimer(activity, msec -> {
            mChatTime = msec;
            mVideoTime.set(HHDateUtils.formatTimeFromLong(msec));
        });
    }

    public void addListener(VideoViewModel.OnVideoListener listener) {
        mListener = listener;
    }

    public void addMultiVideoListener(OnMultiVideoListener listener) {
        mMultiListener = listener;
    }

    public void init(Bundle bundle) {
        // A null bundle becomes an empty one, so the fields below read as null instead of
        // throwing.
        mBundle = bundle == null ? new Bundle() : bundle;
        mOrderId = mBundle.getString("orderId");
        mDoctor = (HHDoctorInfo) mBundle.getSerializable("doctor");
        mHearer = (HHOverHearer) mBundle.getSerializable("hearer");
    }

    public void saveInstance(Bundle out) {
        // The launch bundle is nested under its own key so resumeBundle can feed it back through
        // init.
        out.putBundle("hh_video_data", mBundle);
        out.putBoolean("inChat", mInChat);
        out.putLong("chatTime", mChatTime);
    }

    public void resumeBundle(Bundle saved) {
        init(saved.getBundle("hh_video_data"));
        mInChat = saved.getBoolean("inChat");
        mChatTime = saved.getLong("chatTime");
        mFromCache = true;
    }

    public void resumeTimer() {
        if (mInChat) mTimer.start(mChatTime);
    }

    public boolean isResumeFromCache() {
        return mFromCache;
    }

    public void doResumeFromCache() {
        doStart();
        // When the saved state was already in chat, the accept UI is restored at once; onJoin will
        // not repeat it later because mInChat is already true.
        if (mInChat) mListener.onUpdateAcceptUI();
    }

    public void addObserver(boolean add) {
        // The same observer instance is used both ways, so a remove undoes exactly the earlier
        // add.
        if (add) VideoMessageManager.getInstance().addObserver(mMessageObserver);
        else VideoMessageManager.getInstance().removeObserver(mMessageObserver);
    }

    public String getHearerUrl() {
        return mHearer == null ? null : mHearer.photourl;
    }

    public MultiViewModel getCallVM() {
        return this;
    }

    public MultiViewModel getChatVM() {
        return this;
    }

    public HHDoctorInfo getDoctorInfo() {
        return mDoctor;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void bindUploadView(UploadView view) {
        mUploadView = view;
    }

    public void bindUploadInfo(MRecordInfo records) {
        if (mUploadView != null) mUploadView.bind(records);
    }

    public void onPhotosClick() {
        mListener.onShowTakeSheet();
    }

    public void onBrowserClick() {
        mListener.doBrowserPhoto();
    }

    /** small: a second local-preview parent, unused on phones. */
    public void bindRender(FrameLayout local, ViewGroup remote, ViewGroup small) {
        mLocal = local;
        mRemote = remote;
    }

    public void bindHeaderRender(ViewGroup parent) {
        mHearerRender = parent;
    }

    public void doStart() {
        // The calling UI is shown before the local preview is drawn into mLocal and the room is
        // entered; a null mLocal just skips the preview.
        mListener.onUpdateCallUI();
        mRtc.render(null, mLocal);
        mRtc.enter(mOrderId);
    }

    public void errorPermission() {
        Toast.makeText(mActivity, R.string.hh_permission_tips, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void onHangUpClick() {
        finish();
    }

    private void finish() {
        // Stops the timer and leaves ending to the listener; the room itself is left only in
        // release, which the host calls separately.
        mTimer.stop();
        mListener.onFinishVideo();
    }

    public void switch2Audio() {
        mRtc.video(false);
    }

    public void switch2Video() {
        mRtc.video(true);
        mRtc.render(null, mLocal);
    }

    public void sendPhotos(MRecordInfo records) {
        new SendImagesDC(mActivity).sendPhotos(mOrderId, records, (ok, msg) ->
                Toast.makeText(mActivity, ok ? mActivity.getString(R.string.hh_av_send_photos_tips) : msg, Toast.LENGTH_SHORT).show());
    }

    public void updateRemoteRender() {
        // Re-attaches each tile's video to its uid in the order users joined, since mTiles is a
        // LinkedHashMap.
        for (FrameVideoView tile : mTiles.values()) mRtc.render(tile.getUserId(), tile.getVideoFrame());
    }

    public void stopTimer() {
        mTimer.stop();
    }

    public void releaseUI() {
        mTimer.release();
        if (mRemote != null) mRemote.removeAllViews();
        mTiles.clear();
    }

    public void release() {
        mRtc.exit();
    }

    private boolean isDoctor(String uid) {
        // Uids arrive as strings, so the doctor's uuid goes through String.valueOf before
        // comparing, e.g. uuid 1024 matches uid "1024"; with no doctor or login nothing matches.
        return mDoctor != null && mDoctor.login != null && uid.equals(String.valueOf(mDoctor.login.uuid));
    }

    private boolean isHearer(String uid) {
        return mHearer != null && uid.equals(String.valueOf(mHearer.uuid));
    }

    @Override
    public void onJoin(String uid) {
        // The over-hearer gets no tile: the host's hearer view is shown and the video goes into
        // mHearerRender, and render returns early if that parent is unbound.
        if (isHearer(uid)) {
            OverHearerView hearer = mMultiListener == null ? null : mMultiListener.getHearerView();
            if (hearer != null) hearer.setVisibility(View.VISIBLE);
            mRtc.render(uid, mHearerRender);
            return;
        }
        // The containsKey check turns a repeated join for the same uid into a no-op; without a
        // remote container no tile is made, yet the doctor check below still runs.
        if (mRemote != null && !mTiles.containsKey(uid)) {
            FrameVideoView tile = new FrameVideoView(mActivity);
            tile.setUserId(uid);
            // Tiles start in audio form: the doctor with photo and name, anyone else with no photo
            // and the uid as label.
            tile.onAudio(isDoctor(uid) ? mDoctor.photourl : null, isDoctor(uid) ? mDoctor.name : uid);
            mTiles.put(uid, tile);
            // Zero height with weight 1 lets a LinearLayout parent split its height evenly, e.g.
            // three tiles get a third each.
            mRemote.addView(tile, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            mRtc.render(uid, tile.getVideoFrame());
        }
        // Only the doctor's first join starts chat; mInChat keeps a rejoin or a restored call from
        // restarting the accept UI and timer.
        if (isDoctor(uid) && !mInChat) {
            mInChat = true;
            mListener.onUpdateAcceptUI();
            mTimer.start(mChatTime);
        }
    }

    @Override
    public void onLeave(String uid) {
        if (isHearer(uid)) {
            if (mHearerRender != null) mHearerRender.removeAllViews();
            return;
        }
        // Removing from the map first makes a leave for an unknown uid harmless: the tile is null
        // and nothing is detached.
        FrameVideoView tile = mTiles.remove(uid);
        if (tile != null && mRemote != null) mRemote.removeView(tile);
        if (isDoctor(uid)) {
            Toast.makeText(mActivity, R.string.hh_av_broke, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFrame(String uid) {
        // The first frame switches the tile from its audio form to video; frames from users
        // without a tile, such as the over-hearer, are dropped.
        FrameVideoView tile = mTiles.get(uid);
        if (tile != null) tile.onVideo();
    }

    @Override
    public void onVideo(String uid, boolean video) {
        FrameVideoView tile = mTiles.get(uid);
        if (tile == null) return;
        // Turning video on renders into the tile's frame again; turning it off restores the same
        // photo and label as on join.
        if (video) mRtc.render(uid, tile.getVideoFrame());
        else tile.onAudio(isDoctor(uid) ? mDoctor.photourl : null, isDoctor(uid) ? mDoctor.name : uid);
    }

    @Override
    public void onFail(int code) {
        Toast.makeText(mActivity, mActivity.getString(R.string.hh_av_chat_fail_code, code), Toast.LENGTH_SHORT).show();
        finish();
    }

    public interface OnMultiVideoListener {
        OverHearerView getHearerView();

        OverHearerView getSelfHearerView();
    }
}
