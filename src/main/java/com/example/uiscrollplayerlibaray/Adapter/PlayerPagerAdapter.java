/*
 * Feeds a vertical pager with one page per PlayerInfo, building each page's video view, cover
 * image and overlay buttons on demand and tracking which page is current. instantiateItem calls
 * initPageView, which stores the created views back into the PlayerInfo, and destroyItem stops the
 * player and drops those references again. The page-change listener updates currentItem and,
 * through publicView, pauses the two neighbours and then resumes or loads the selected page.
 * Gesture and playback events go to IPlayerControl tagged with currentItem; button clicks carry
 * their page's own position instead.
 */
package com.example.uiscrollplayerlibaray.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apicloud.glide.Glide;
import com.example.uiscrollplayerlibaray.view.MPagerAdapter;
import com.example.uiscrollplayerlibaray.view.MViewPager;
import com.example.uiscrollplayerlibaray.widget.BDCloudVideoView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerPagerAdapter extends MPagerAdapter {
    /**
     * The adapter's own list of entries; the constructor and addlinkList add the caller's elements
     * into it, so later changes to the caller's list do not add or remove pages.
     */
    private List<PlayerInfo> list = new ArrayList<>();
    private Context mContext;
    private IPlayerControl mControl;
    private GestureDetector gestureDetector;
    /**
     * The page that the listeners treat as current, set by videoStart and onPageSelected. Every
     * player callback is shared by all pages and reports this index, whichever page's player
     * raised the event.
     */
    int currentItem = 0;
    /**
     * The last flag passed to videoStart; publicView and onPrepared start playback only while it
     * is true.
     */
    private boolean autoPlay = true;
    private int scaleMode = 1;
    /**
     * 1 is FIT_CENTER, 2 is CENTER_CROP and 3 (the default) is FIT_XY. Any other value leaves the
     * scale type from the layout.
     */
    private int imgScaleType = 3;
    private boolean isLooping = true;
    /**
     * The module context whose shared button definitions are reused for entries that are added
     * later without buttons of their own.
     */
    private UZModuleContext pubButtons;

    public UZModuleContext getPubButtons() {
        return pubButtons;
    }

    public void setPubButtons(UZModuleContext pubButtons) {
        this.pubButtons = pubButtons;
    }

    public PlayerPagerAdapter(Context context, LinkedList<PlayerInfo> list, IPlayerControl mControl) {
        this.mContext = context;
        this.mControl = mControl;
        this.list.addAll(list);
    }

    public void setIsLooping(boolean isLooping) {
        this.isLooping = isLooping;
    }

    /**
     * notifyDataSetChanged makes the pager query getCount again, so the new entry becomes a page
     * at the end.
     */
    public void addList(PlayerInfo info) {
        list.add(info);
        notifyDataSetChanged();
    }

    /**
     * The raw list is added without a type check. An element that is not a PlayerInfo fails with
     * ClassCastException once its page is read.
     */
    public void addlinkList(LinkedList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps autoPlay for the later publicView and onPrepared calls. If the page has not been
     * instantiated yet, it has no video view, so nothing is loaded and only the selection is
     * reported. A position outside the list throws.
     */
    public void videoStart(int position, boolean autoPlay) {
        this.autoPlay = autoPlay;
        currentItem = position;
        PlayerInfo info = list.get(position);
        if (info.getVideoView() != null) {
            info.getVideoView().setVideoPath(info.getUrl());
            if (autoPlay) {
                info.getVideoView().start();
            }
        }
        mControl.onPageSelected(currentItem);
    }

    /**
     * A later destroyItem for these pages then only removes their page views.
     */
    public void videoAllStop() {
        // Only pages that are still instantiated have a video view; the other pages are skipped.
        for (PlayerInfo info : list) {
            if (info.getVideoView() != null) {
                info.getVideoView().stopPlayback();
                info.setVideoView(null);
            }
        }
    }

    /**
     * The pager must register this exact instance, as open does, or currentItem never follows
     * swipes.
     */
    public MViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    //手势监听
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both taps report currentItem, not a position read from the event. The return value has
         * no effect, because the page's touch listener always returns true.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mControl.onSingleTapUp(currentItem);
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mControl.onDoubleTap(currentItem);
            return super.onDoubleTap(e);
        }
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is always removed. The player cleanup runs only while a video view is
        // attached, and clearing these fields makes publicView and the play and pause commands
        // skip this entry until it is built again.
        PlayerInfo info = list.get(position);
        container.removeView(info.getPageView());
        if (info.getVideoView() != null) {
            info.getVideoView().stopPlayback();
            info.setPageView(null);
            info.setVideoView(null);
            info.setPause(false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PlayerInfo info = list.get(position);
        initPageView(info, position);
        container.addView(info.getPageView());
        return info.getPageView();
    }

    /**
     * Wraps positions by only one step: size maps to 0 and -1 maps to size-1. For example, with 5
     * entries and page 4 selected, next is 5 and is treated as page 0. A position two or more
     * steps outside the list throws.
     */
    public void publicView(int position, boolean isCurrent) {

        if (position >= list.size()) {
            position = 0;
        } else if (position < 0) {
            position = list.size() - 1;
        }
        final PlayerInfo info = list.get(position);
        if (isCurrent) {
            if (info.getVideoView() != null) {

                // isPause is set only when publicView moved this page out of focus, so the player
                // already holds the video and is resumed. Otherwise the page is fresh, so its URL
                // is loaded and onPrepared starts it.
                if (info.isPause()) {
                    if (autoPlay) {
                        info.getVideoView().start();
                        info.getImageView().setVisibility(View.INVISIBLE);
                    }
                } else {
                    info.getVideoView().setVideoPath(info.getUrl());
                }
            }
        } else {
            // Pausing shows the cover image over the stopped video until the page is resumed.
            if (info.getVideoView() != null) {
                info.setPause(true);
                info.getVideoView().pause();
                info.getImageView().setVisibility(View.VISIBLE);
            }
        }
    }

    private MViewPager.OnPageChangeListener onPageChangeListener = new MViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int scrolledOffset) {
            Log.i("asher", "scrolledOffset" + "  -  " + scrolledOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // currentItem is updated first because onPageSelected and every player callback read
            // it. The neighbours are paused before the current page resumes, so only one player is
            // asked to run.
            currentItem = position;
            mControl.onPageSelected(currentItem);
            int pre = currentItem - 1;
            int next = currentItem + 1;
            publicView(pre, false);
            publicView(next, false);
            publicView(currentItem, true);
        }
    };

    //视频占位图显示的时候:
    // 1.网络图 占位图 ，显示占位图
    // 2.本地协议路径  完整路径  没有
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setImgScaleMode(int value) {
        this.imgScaleType = value;
    }

    /**
     * Builds the page views and attaches them to info. The per-entry scaling mode maps to aspect
     * ratio value minus one for 2 to 6; for example, 4 gives aspect ratio 3. Any other value,
     * including 1, gives aspect ratio 0.
     */
    public PlayerInfo initPageView(final PlayerInfo info, final int position) {

        ViewGroup pageView = (ViewGroup) View.inflate(mContext, UZResourcesIDFinder.getResLayoutID("play_item_view_pager"),
                null);
        BDCloudVideoView mVideoView = pageView.findViewById(UZResourcesIDFinder.getResIdID("mVideoView"));

        if (info.getScalingMode() == 2) {
            mVideoView.setAspectRatio(1);
        } else if (info.getScalingMode() == 3) {
            mVideoView.setAspectRatio(2);

        } else if (info.getScalingMode() == 4) {
            mVideoView.setAspectRatio(3);

        } else if (info.getScalingMode() == 5) {
            mVideoView.setAspectRatio(4);

        } else if (info.getScalingMode() == 6) {
            mVideoView.setAspectRatio(5);

        } else {
            mVideoView.setAspectRatio(0);
        }
        // The adapter-wide scaleMode and isLooping apply to every page built after they were set.
        // Pages that already exist keep their earlier values.
        mVideoView.setVideoScalingMode(scaleMode);
        mVideoView.setLooping(isLooping);

        // The same listener objects are shared by every page's player, which is why they look up
        // the entry at currentItem.
        mVideoView.setOnPreparedListener(onPreparedListener);
        mVideoView.setOnErrorListener(onErrorListener);
        mVideoView.setOnInfoListener(onInfoListener);
        mVideoView.setOnBufferingUpdateListener(bufferUpdateListener);
        mVideoView.setOnCompletionListener(onCompletionListener);

        ImageView mView = pageView.findViewById(UZResourcesIDFinder.getResIdID("mView"));
        switch (imgScaleType) {
            case 1:
                mView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 2:
                mView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 3:
                mView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
        }

        // An http or https cover is loaded with Glide; the placeholder bitmap is shown first and
        // also serves as the error image. Any other path is read as a local image. An empty URL
        // leaves the view blank.
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            if (info.getImageUrl().startsWith("http://") || info.getImageUrl().startsWith("https://")) {
                if (info.getPlaceHolderImage() != null) {
                    mView.setImageBitmap(info.getPlaceHolderImage());
                }
                Glide.with(mContext).load(info.getImageUrl()).error(new BitmapDrawable(info.getPlaceHolderImage())).into(mView);
            } else {
                Bitmap bitmap = UZUtility.getLocalImage(info.getImageUrl());
                if (bitmap != null) {
                    mView.setImageBitmap(bitmap);
                }
            }
        }
        // This field is replaced on each page build. Every page's touch listener reads the field
        // when it is touched, so all pages use the most recently built detector.
        gestureDetector = new GestureDetector(mContext, new PlayerGestureListener());

        pageView.setOnTouchListener(new View.OnTouchListener() { //双击事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Consuming every touch lets the detector see the complete event sequence that it
                // needs to detect double taps.
                return true;
            }
        });
        // Old button views from an earlier build of this entry are dropped, because new ones are
        // created below and registered by name for setButtonVisible.
        info.clearAddedButtons();
        for (final PlayerInfo.ButtonBean buttonBean : info.getButtons()) {

            ImageView btn = new ImageView(mContext);
            // Width, height and offsets are in dp and are converted to pixels. The offsets are
            // margins from the page's top-left corner.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZUtility.dipToPix(buttonBean.w), UZUtility.dipToPix(buttonBean.h));

            params.leftMargin = UZUtility.dipToPix(buttonBean.getX());
            params.topMargin = UZUtility.dipToPix(buttonBean.getY());
            // The app icon is the default background. It is replaced below only when both the
            // normal and the pressed image load locally.
            btn.setBackground(mContext.getApplicationInfo().loadIcon(mContext.getPackageManager()));

            Bitmap normalImg = UZUtility.getLocalImage(buttonBean.getImgPath());
            Bitmap selectedImg = UZUtility.getLocalImage(buttonBean.getHighlightedImgPath());

            // A path starting with "http" is loaded by Glide as the image, with no pressed state.
            // For a local path, both images give a state list in which the pressed state shows the
            // highlighted image; only the normal image gives a plain image over the icon
            // background.
            if (!TextUtils.isEmpty(buttonBean.getImgPath()) && buttonBean.getImgPath().startsWith("http")) {
                Glide.with(mContext).load(buttonBean.getImgPath()).into(btn);
            } else {
                if (normalImg != null && selectedImg != null) {
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(selectedImg));
                    drawable.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(normalImg));
                    btn.setBackground(drawable);
                } else if (normalImg != null) {
                    btn.setImageBitmap(normalImg);
                }
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.onButtonClick(position, buttonBean.name);
                }
            });
            btn.setLayoutParams(params);
            pageView.addView(btn);
            // INVISIBLE keeps the button in the layout, so toggling it later does not shift the
            // other views.
            btn.setVisibility(buttonBean.isVisible() ? View.VISIBLE : View.INVISIBLE);
            info.addButton(buttonBean.name, btn);
        }
        info.setPageView(pageView);
        info.setVideoView(mVideoView);
        info.setImageView(mView);
        info.setPause(false);
        return info;
    }

    /**
     * Acts only on the current page and the first button whose name matches. It returns false when
     * no name matches.
     */
    public boolean setButtonVisible(String name, boolean flag) {

        PlayerInfo mPlayerInfo = list.get(currentItem);
        for (int i = 0; i < mPlayerInfo.getButtons().size(); i++) {
            PlayerInfo.ButtonBean buttonBean = mPlayerInfo.getButtons().get(i);

            if (TextUtils.equals(name, buttonBean.getName())) {
                buttonBean.setVisible(flag);
                // The updated definition is moved to the end of the list, so the next build adds
                // it last. The loop returns right after this move, so the shifted indices are
                // never read.
                list.get(currentItem).getButtons().remove(i);
                list.get(currentItem).getButtons().add(buttonBean);
                notifyDataSetChanged();
                // The live view is updated directly, because notifyDataSetChanged does not rebuild
                // pages that already exist.
                ImageView btn = mPlayerInfo.getAddedButton().get(name);
                if (btn != null) {
                    btn.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * This does not mark the entry paused or show the cover. Only publicView does that when the
     * page loses focus.
     */
    public void videoPause() {
        PlayerInfo info = list.get(currentItem);
        if (info.getVideoView() != null) {
            info.getVideoView().pause();
            mControl.onPaused(currentItem);
        }
    }

    /**
     * The cover is hidden only for an entry that publicView paused. After videoPause alone, the
     * cover was never shown.
     */
    public void videoPlay() {
        PlayerInfo info = list.get(currentItem);
        if (info.getVideoView() != null) {
            info.getVideoView().start();
            mControl.onPlaying(currentItem);
            if (info.isPause()) {
                info.getImageView().setVisibility(View.INVISIBLE);
            }
            Log.i("asher", "position" + " -- " + currentItem);
        }
    }

    /**
     * Is this view associated with the object the container returned from {instantiateItem(View, int)}?
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    private IMediaPlayer.OnBufferingUpdateListener bufferUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        }
    };
    /**
     * Starts the player that became ready only if it is the current page's, and reports currentItem.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // The current entry must have a video view here, because getVideoView is dereferenced
            // without a null check.
            if (autoPlay && iMediaPlayer == list.get(currentItem).getVideoView().getMediaPlayer()) {
                iMediaPlayer.start();
                mControl.onPlaying(currentItem);
            }
        }
    };

    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            mControl.onCompletion(currentItem);
        }
    };

    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            mControl.onErrorVideo(currentItem);
            // Any player error shows the current page's cover image, whichever player raised the
            // error.
            list.get(currentItem).getImageView().setVisibility(View.VISIBLE);
            return false;
        }
    };

    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: { //播放开始了
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // currentItem is read when the 100 ms delay ends. If the user swiped
                            // within that time, the new current page's cover is the one hidden.
                            list.get(currentItem).getImageView().setVisibility(View.INVISIBLE);
                        }
                    }, 100);
                }
                break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: { //开始缓存
                    mControl.onBufferingStart(currentItem);
                }
                break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: { //缓存结束
                    mControl.onBufferingEnd(currentItem);
                }
                break;
            }
            return false;
        }
    };
}
