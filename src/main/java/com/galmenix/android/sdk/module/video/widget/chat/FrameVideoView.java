/*
 * A rounded-corner tile for one participant. It inflates a layout with a video container, an
 * audio-mode placeholder showing an avatar and a name, a camera on/off control, and a speaking
 * animation. Callers put their video surface into getVideoFrame(). They then switch the tile with
 * onVideo(), which hides the placeholder, and onAudio(), which shows it. userId is only stored
 * here, so callers can match a tile to a participant.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.utils.HHImageRendUtil;

public class FrameVideoView extends FrameLayout{
    private FrameLayout videoFrame;
    private LinearLayout layoutVideoClosed;
    private ImageView ivCamera;
    private TextView tvCamera;
    private LinearLayout layoutCameraControl;
    private ImageView ivSpeaking;
    private ImageView ivPhoto;
    private TextView tvName;
    private Context mContext;
    private String userId;
    public FrameVideoView(Context context) {
        this(context,null);
    }

    /**
     * The one-argument constructor also comes here. initView must run before initData so that
     * ivPhoto is already bound when the default avatar is drawn.
     */
    public FrameVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
        initData();
    }

    private void initData() {
        // Shows the default avatar until onAudio is given a non-empty url.
        HHImageRendUtil.rendRadiusImage(getContext(),ivPhoto, R.drawable.hh_sdk_audio_avatar);
    }

    private void initView() {
        // Because root is this, the layout is attached to this view, and the findViewById calls
        // below find its children.
        inflate(mContext,R.layout.frame_video_view_layout,this);
        videoFrame=findViewById(R.id.hh_video_preview);
        layoutVideoClosed =findViewById(R.id.frame_audio);
        layoutCameraControl=findViewById(R.id.hh_open_camera_layout);
        ivCamera=findViewById(R.id.hh_camera_open_icon);
        tvCamera=findViewById(R.id.hh_camera_open_tips);
        ivSpeaking=findViewById(R.id.hh_iv_speaking);
        ivPhoto=findViewById(R.id.chat_audio_photo);
        tvName=findViewById(R.id.chat_audio_name);
        videoFrame.setOutlineProvider(new ViewOutlineProvider() { // 裁剪圆角
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is built from the view's current width and height, so the rounded
                // corners follow any resize.
                int radius = getResources().getDimensionPixelSize(R.dimen.hh_chat_video_radius);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would only shape shadows. With it, the frame's children, such
        // as the video surface, are clipped to the rounded rectangle.
        videoFrame.setClipToOutline(true);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public FrameLayout getVideoFrame() {
        return videoFrame;
    }

    public void onVideo(){
        layoutVideoClosed.setVisibility(View.GONE);
    }

    public void onAudio(String url,String showText){
        layoutVideoClosed.setVisibility(View.VISIBLE);
        // A null or empty url keeps the avatar that is already shown, either the default or the
        // last url. The name text is set in both cases.
        if (!TextUtils.isEmpty(url))
        HHImageRendUtil.rendRadiusImage(getContext(),ivPhoto,url);
        tvName.setText(showText);
    }

    public void showCameraControlView(boolean show){
        layoutCameraControl.setVisibility(show?VISIBLE:GONE);

    }

    public void cameraControlClosed(boolean closed){
        // closed=true means the camera is off, so the control offers to open it. false shows the
        // close-camera icon and label.
        if (closed){
            ivCamera.setImageResource(R.drawable.hh_video_chat_icon_open_camera);
            tvCamera.setText(R.string.hh_video_chat_open_camera);
        }else {
            ivCamera.setImageResource(R.drawable.hh_video_chat_icon_close_camera);
            tvCamera.setText(R.string.hh_video_chat_close_camera);
        }
    }
    public void setCloseLayoutClickListener(View.OnClickListener listener){
        // A null listener is ignored, so this method can't remove a listener that is already set.
        if (layoutCameraControl!=null&&listener!=null){
            layoutCameraControl.setOnClickListener(listener);
        }
    }

    public void setSpeaking(boolean speaking){
        if (ivSpeaking!=null){
            try {
                // If the drawable is not an AnimationDrawable, the cast throws. If it is null,
                // start() or stop() throws. Both are caught below, and the indicator's visibility
                // is left unchanged.
                AnimationDrawable animationDrawable= (AnimationDrawable) ivSpeaking.getDrawable();
                if (speaking){
                    animationDrawable.start();
                    ivSpeaking.setVisibility(VISIBLE);
                }else {
                    animationDrawable.stop();
                    ivSpeaking.setVisibility(GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
