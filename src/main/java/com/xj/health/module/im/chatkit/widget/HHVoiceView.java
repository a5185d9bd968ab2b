/*
 * Displays one voice message bubble and plays it on tap. The side is fixed at construction from a
 * styled attribute, and it picks both the inflated layout and the speaker icons. loadVoiceUrl
 * binds a URL and syncs the icon with the shared HHAudioPlayer. It then shows a duration from
 * HHVoiceCache's memory cache, or the caller's duration when the local file exists, or the loading
 * state otherwise. Bubble taps play or stop the cached file, and taps on the info area go to an
 * optional OnErrorClick callback.
 */
package com.xj.health.module.im.chatkit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vichms.health.suffer.R;
import com.xj.health.module.im.chatkit.audio.HHAudioPlayer;
import com.xj.health.module.im.chatkit.audio.HHVoiceCache;

public class HHVoiceView extends FrameLayout {
  ImageView mVoiceIcon;
  TextView mTime;
  ProgressBar mLoading;
  ImageView mErrorIcon;
  public OnErrorClick mErrorClick;

  private int mDirection = HHVoiceDirection.LEFT;//语音方向，0：左
  private String mUrl;
  private Context mContext;

  public HHVoiceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.hh_voice);
    // This must be read before initView, because getRes chooses the layout from mDirection. 0
    // gives the receive layout and left icons; any other value gives the send layout and right
    // icons.
    mDirection = a.getInt(R.styleable.hh_voice_hh_direction, HHVoiceDirection.LEFT);
    a.recycle();

    initView(context);
  }

  public void setVoiceBg(int resId) {
    findViewById(R.id.voice_layout).setBackgroundResource(resId);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(getRes(), this);

    mVoiceIcon = findViewById(R.id.h_chat_voice_icon);
    mTime = findViewById(R.id.h_voice_time);
    mLoading = findViewById(R.id.loading_voice);
    mErrorIcon = findViewById(R.id.error);
    // The bubble and the info area get separate handlers: the bubble plays audio, and the info
    // area runs the error callback.
    findViewById(R.id.voice_layout).setOnClickListener(v -> clickVoice());
    findViewById(R.id.info_layout).setOnClickListener(v -> onErrorClick());
  }

  private void clickVoice() {
    // Playback needs the file in HHVoiceCache's local storage. Without it, the view only switches
    // to the loading state.
    if (HHVoiceCache.existsFile(mUrl, mContext)) {
      play();
    } else {
      downloadFile(mUrl);
    }
  }

  //回到点击语音icon初始的icon状态
  private void resetIcon() {
    // The cast only runs when the current drawable is an AnimationDrawable, which is the case
    // after voiceAnimation. The animation is stopped before the static icon replaces it.
    if (runAnimation()) {
      ((AnimationDrawable) mVoiceIcon.getDrawable()).stop();
    }
    mVoiceIcon.setImageResource(getVoiceIconRes());
  }

  //获取动画资源
  private int getAnimIconRes() {
    return mDirection == HHVoiceDirection.LEFT ? R.drawable.hh_im_stream_voice_left_ani
        : R.drawable.hh_im_stream_voice_right_ani;
  }

  //获取语音资源
  private int getVoiceIconRes() {
    return mDirection == HHVoiceDirection.LEFT ? R.drawable.hh_voice_spearker_left3
        : R.drawable.hh_voice_spearker_right3;
  }

  private int getRes() {
    return mDirection == HHVoiceDirection.LEFT ? R.layout.wg_voice_view_receive
        : R.layout.wg_voice_view_send;
  }

  private void downloadFile(String url) {
    loadingView();
  }

  private void downloadError() {
    error();
  }

  private boolean runAnimation() {
    return mVoiceIcon.getDrawable() instanceof AnimationDrawable;
  }

  private void voiceAnimation() {
    mVoiceIcon.setImageResource(getAnimIconRes());
    // An AnimationDrawable set as an image does not animate until start() is called on it.
    AnimationDrawable animationDrawable = (AnimationDrawable) mVoiceIcon.getDrawable();
    animationDrawable.start();
  }

  private void updateAudioTime(String audioTime) {
    // A non-empty duration is shown and cached under the URL, so the next loadVoiceUrl for that
    // URL returns early. An empty one shows the error icon instead. The spinner is hidden either
    // way.
    if (!TextUtils.isEmpty(audioTime)) {
      mTime.setText(audioTime);
      HHVoiceCache.addCacheTime(mUrl, audioTime);
    } else {
      mErrorIcon.setVisibility(View.VISIBLE);
    }
    mLoading.setVisibility(View.GONE);
  }

  private void play() {
    String path = HHVoiceCache.createPath(mUrl, mContext);
    // Tapping the clip that is already playing stops it instead of restarting it, so the bubble
    // works as a play/stop toggle.
    if (HHAudioPlayer.getInstance(mContext).playing(path)) {
      HHAudioPlayer.getInstance(mContext).stop();
      return;
    }
    boolean isSuccess =
        HHAudioPlayer.getInstance(mContext).play(path, new HHAudioPlayer.HHAudioListener() {
          @Override public void progress(int currentTime, int progress) { }

          @Override public void finish() {
            resetIcon();
          }

          @Override public void cancel() {
            resetIcon();
          }
        });

    // The animation starts only when the player accepts the path. Both finish and cancel restore
    // the static icon.
    if (isSuccess) {
      voiceAnimation();
    }
  }

  private void loadingView() {
    mLoading.setVisibility(View.VISIBLE);
    mErrorIcon.setVisibility(View.GONE);
  }

  /**
   * Public entry for callers that forward clicks. Only the voice_layout id is handled.
   */
  public void onClick(View v) {
    if (R.id.voice_layout == v.getId()) {
      clickVoice();
    }
  }

  public void loadVoiceUrl(String url, String audioTime) {
    mUrl = url;
    // The icon is synced first, so a view rebound to a clip that is still playing keeps animating.
    updateVoiceIcon();
    //1,首先使用内存缓存 - 时间缓存
    String cacheTime = HHVoiceCache.getCacheTime(url);
    // This clears the time, spinner and error icon left from any earlier URL before the new state
    // is chosen.
    resetView();
    if (cacheTime != null) {
      mTime.setText(cacheTime);
      // On a cache hit the local file is not checked, so the spinner and error icon stay hidden.
      return;
    }
    //2,查看本地文件
    if (HHVoiceCache.existsFile(url, mContext)) {
      // Example: the file exists but audioTime is "", so the error icon shows and the time stays
      // blank.
      updateAudioTime(audioTime);
    } else {
      downloadFile(url);
    }
  }

  private void updateVoiceIcon() {
    String path = HHVoiceCache.createPath(mUrl, mContext);
    if (HHAudioPlayer.getInstance(mContext).playing(path)) {
      voiceAnimation();
    } else {
      resetIcon();
    }
  }

  public void onErrorClick() {
    // Without a listener the tap does nothing. With one, the spinner shows before the callback
    // runs.
    if (mErrorClick != null) {
      loadingView();
      mErrorClick.onClick();
    }
  }

  private void resetView() {
    mLoading.setVisibility(View.GONE);
    mErrorIcon.setVisibility(View.GONE);
    mTime.setText("");
  }

  /**
   * error and hiddenError both hide the spinner and differ only in the error icon.
   */
  public void error() {
    mLoading.setVisibility(View.GONE);
    mErrorIcon.setVisibility(View.VISIBLE);
  }

  public void hiddenError() {
    mLoading.setVisibility(View.GONE);
    mErrorIcon.setVisibility(View.GONE);
  }

  public interface OnErrorClick {
    void onClick();
  }

  /**
   * Only LEFT is defined, and every direction check compares against it.
   */
  private static class HHVoiceDirection {
    static final int LEFT = 0;
  }
}
