/*
 * Exposes the scrolling video pager to JavaScript. open parses a videos array into PlayerInfo
 * entries, builds a VerticalViewPager with a PlayerPagerAdapter, inserts it into the window and
 * starts the configured index 200 ms later. The commands that control playback and visibility act
 * on that pager and fail through an error callback when it is not open. The adapter reports back
 * through the IPlayerControl methods, which forward events to the contexts saved by
 * addEventListener and addButtonsListener. close and onClean stop all players and remove the view.
 */
package com.example.uiscrollplayerlibaray;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.example.uiscrollplayerlibaray.Adapter.IPlayerControl;
import com.example.uiscrollplayerlibaray.Adapter.PlayerInfo;
import com.example.uiscrollplayerlibaray.Adapter.PlayerPagerAdapter;
import com.example.uiscrollplayerlibaray.Adapter.VerticalViewPager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ui视频播放器
 */
public class UzUIScrollPlayer extends UZModule implements IPlayerControl {
    private UIConfig uiConfig;
    private VerticalViewPager mViewPager;
    private Context mContext = context();
    /**
     * The context that receives the player and gesture events. close and onClean clear it.
     */
    private UZModuleContext addEventContext;
    private PlayerPagerAdapter mAdapter;
    /**
     * The context that receives button clicks. close does not clear it, so it carries over to a
     * later open.
     */
    private UZModuleContext buttonClickCallback;

    public UzUIScrollPlayer(UZWebView webView) {
        super(webView);
    }

    /**
     * Calling open again replaces the current pager, stopping and removing the old one first.
     * Entries with an empty videoUrl are skipped, so event indexes count only the kept entries.
     * For example, videos [a, "", c] give page 0 = a and page 1 = c.
     */
    public void jsmethod_open(final UZModuleContext moduleContext) {
        uiConfig = new UIConfig(moduleContext, context());

        JSONArray videos = moduleContext.optJSONArray("videos");

        int scalingMode = moduleContext.optInt("scalingMode", 1);
        int imgScaleType = moduleContext.optInt("imgScaleType", 3);

        LinkedList<PlayerInfo> list = new LinkedList<>();
        for (int i = 0; i < videos.length(); i++) {

            JSONObject videoJson = videos.optJSONObject(i);
            String imageUrl = videoJson.optString("imageUrl");
            String videoUrl = videoJson.optString("videoUrl");
            Bitmap placeHolderImage = UZUtility.getLocalImage(makeRealPath(videoJson.optString("holderImage")));

            if (TextUtils.isEmpty(videoUrl)) {
                continue;
            }
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setPlaceHolderImage(placeHolderImage);
            playerInfo.setImageUrl(makeRealPath(imageUrl));
            playerInfo.setUrl(makeRealPath(videoUrl));
            // Buttons defined on a video take precedence; otherwise the shared top-level buttons
            // are used.
            if (videoJson.optJSONArray("buttons") != null) {
                playerInfo.setButtons(ParseParam.videoButtons(this, videoJson));
            } else {
                playerInfo.setButtons(ParseParam.publicButtons(this, moduleContext));
            }
            // Local caching defaults to on for URLs that AssistUtil.checkIsLive does not judge to
            // be live. isLocalCache overrides this default for each video.
            boolean isCache = !AssistUtil.checkIsLive(playerInfo.getUrl());
            isCache = videoJson.optBoolean("isLocalCache", isCache);
            playerInfo.setLocalCache(isCache);
            playerInfo.setLocalCachePath(makeRealPath("cache://"));
            list.add(playerInfo);
        }

        if (mViewPager != null) {
            stop();
        }
        mViewPager = new VerticalViewPager(mContext);
        boolean isLooping = moduleContext.optBoolean("isLooping", true);

        String backgroundColor = moduleContext.optString("backgroundColor");
        // Only values starting with # are parsed. Anything else, including empty or an invalid
        // colour code, gives opaque black.
        if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.startsWith("#")) {
            try {
                mViewPager.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (IllegalArgumentException e) {
                mViewPager.setBackgroundColor(Color.BLACK);
            }
        } else {
            mViewPager.setBackgroundColor(Color.BLACK);
        }

        mAdapter = new PlayerPagerAdapter(context(), list, this);
        mAdapter.setIsLooping(isLooping);

        mAdapter.setPubButtons(moduleContext);

        mAdapter.setScaleMode(scalingMode);
        mAdapter.setImgScaleMode(imgScaleType);
        mViewPager.setAdapter(mAdapter);
        // Only the pages next to the current one stay instantiated, which matches the one-step
        // neighbours that publicView pauses.
        mViewPager.setOffscreenPageLimit(1);
        // The page is selected before the listener is added, so this initial selection is not
        // reported by the listener. videoStart sends the first onPageSelected instead.
        mViewPager.setCurrentItem(uiConfig.getIndex());
        mViewPager.addOnPageChangeListener(mAdapter.getOnPageChangeListener());
        insertViewToCurWindow(mViewPager, AssistUtil.getParams(uiConfig),
                uiConfig.getFixedOn(), uiConfig.isFixed());
        // If the page at the configured index is not instantiated when this runs, videoStart finds
        // no video view and only reports the selection. The success callback fires here, 200 ms
        // after open returns.
        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                mAdapter.videoStart(uiConfig.getIndex(), uiConfig.isAutoPlay());
                AssistUtil.successPublic(moduleContext);
            }
        }, 200);
    }

    /**
     * Uses the same parsing as open, but the shared buttons come from the context that open saved
     * on the adapter. The new pages are appended after the existing ones.
     */
    public void jsmethod_add(UZModuleContext moduleContext) {
        if (mViewPager == null) {
            AssistUtil.errorPublic(moduleContext, "videos is no runing");
            return;
        }
        JSONArray videos = moduleContext.optJSONArray("videos");

        LinkedList<PlayerInfo> list = new LinkedList<>();
        for (int i = 0; i < videos.length(); i++) {

            JSONObject videoJson = videos.optJSONObject(i);
            String imageUrl = videoJson.optString("imageUrl");
            String videoUrl = videoJson.optString("videoUrl");
            Bitmap placeHolderImage = UZUtility.getLocalImage(makeRealPath(videoJson.optString("holderImage")));
            if (TextUtils.isEmpty(videoUrl)) {
                continue;
            }
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setPlaceHolderImage(placeHolderImage);
            playerInfo.setImageUrl(makeRealPath(imageUrl));
            playerInfo.setUrl(makeRealPath(videoUrl));
            if (videoJson.optJSONArray("buttons") != null) {
                playerInfo.setButtons(ParseParam.videoButtons(this, videoJson));
            } else {
                playerInfo.setButtons(ParseParam.publicButtons(this, mAdapter.getPubButtons()));
            }
            boolean isCache = !AssistUtil.checkIsLive(playerInfo.getUrl());
            isCache = videoJson.optBoolean("isLocalCache", isCache);
            playerInfo.setLocalCache(isCache);
            playerInfo.setLocalCachePath(makeRealPath("cache://"));
            list.add(playerInfo);
        }
        mAdapter.addlinkList(list);
        AssistUtil.successPublic(moduleContext);
    }

    public void jsmethod_addEventListener(UZModuleContext moduleContext) {
        this.addEventContext = moduleContext;
    }

    /**
     * No success callback is sent. The adapter reports onPaused through the event listener, and
     * only when the current page has a video view.
     */
    public void jsmethod_pause(UZModuleContext moduleContext) {
        if (mViewPager == null) {
            AssistUtil.errorPublic(moduleContext, "videos is no runing");
            return;
        }
        mAdapter.videoPause();
    }

    public void jsmethod_play(UZModuleContext moduleContext) {
        if (mViewPager == null) {
            AssistUtil.errorPublic(moduleContext, "videos is no runing");
            return;
        }
        // The adapter reports onPlaying through the event listener instead of a direct reply.
        mAdapter.videoPlay();
    }

    public void jsmethod_hide(UZModuleContext moduleContext) {
        if (mViewPager == null) {
            AssistUtil.errorPublic(moduleContext, "videos is no runing");
            return;
        }
        mViewPager.setVisibility(View.INVISIBLE);
        AssistUtil.successPublic(moduleContext);
    }

    public void jsmethod_show(UZModuleContext moduleContext) {
        if (mViewPager == null) {
            AssistUtil.errorPublic(moduleContext, "videos is no runing");
            return;
        }
        mViewPager.setVisibility(View.VISIBLE);
        AssistUtil.successPublic(moduleContext);
    }

    /**
     * After stop, mViewPager is null, so later commands get the error callback until open runs
     * again. Events are no longer sent to the earlier event listener.
     */
    public void jsmethod_close(UZModuleContext moduleContext) {
        if (mViewPager == null) {
            AssistUtil.errorPublic(moduleContext, "videos is no runing");
            return;
        }
        stop();
        AssistUtil.successPublic(moduleContext);
        if (addEventContext != null) {
            addEventContext = null;
        }
    }

    /**
     * The players are stopped before the view is removed. mAdapter is kept, so
     * setCurrButtonVisibility still reaches the old entries.
     */
    private void stop() {
        mAdapter.videoAllStop();
        removeViewFromCurWindow(mViewPager);
        mViewPager = null;
    }

    public void jsmethod_addButtonsListener(UZModuleContext moduleContext) {
        this.buttonClickCallback = moduleContext;
    }

    /**
     * visibility defaults to true. When no adapter exists, no callback is sent at all.
     */
    public void jsmethod_setCurrButtonVisibility(UZModuleContext moduleContext) {
        String buttonName = moduleContext.optString("buttonName");
        boolean visibility = moduleContext.optBoolean("visibility", true);

        if (mAdapter != null) {
            if (mAdapter.setButtonVisible(buttonName, visibility)) {
                AssistUtil.successPublic(moduleContext);
            } else {
                AssistUtil.errorPublic(moduleContext, "button not found");
            }
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // Each IPlayerControl callback is sent as a named event with the page index. Completion is
        // reported under the name "onStopped".
        AssistUtil.successPublic(addEventContext, "onScroll", "index", position);
    }

    @Override
    public void onErrorVideo(final int position) {
        AssistUtil.successPublic(addEventContext, "onError", "index", position);
    }

    @Override
    public void onBufferingStart(final int position) {
        AssistUtil.successPublic(addEventContext, "onBufferingStart", "index", position);
    }

    @Override
    public void onBufferingEnd(final int position) {
        AssistUtil.successPublic(addEventContext, "onBufferingEnd", "index", position);
    }

    @Override
    public void onSingleTapUp(final int position) {
        AssistUtil.successPublic(addEventContext, "onSingleTapUp", "index", position);
    }

    @Override
    public void onDoubleTap(final int position) {
        AssistUtil.successPublic(addEventContext, "onDoubleTap", "index", position);
    }

    @Override
    public void onPlaying(final int position) {
        AssistUtil.successPublic(addEventContext, "onPlaying", "index", position);
    }

    @Override
    public void onPaused(final int position) {
        AssistUtil.successPublic(addEventContext, "onPaused", "index", position);
    }

    @Override
    public void onButtonClick(int index, String name) {
        // Button clicks go to their own callback, not to the event listener.
        AssistUtil.buttonClick(buttonClickCallback, name, index);
    }

    @Override
    public void onCompletion(final int position) {
        AssistUtil.successPublic(addEventContext, "onStopped", "index", position);

    }

    @Override
    public void onClean() {
        // Performs the same teardown as close, but without sending any callback.
        super.onClean();
        if (mViewPager != null) {
            stop();
        }
        if (addEventContext != null) {
            addEventContext = null;
        }
    }
}
