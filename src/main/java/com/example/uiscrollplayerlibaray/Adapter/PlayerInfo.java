/*
 * Per-video state for a scrolling video pager: the source and cover settings, the overlay buttons
 * to draw, and, while the page exists, its page, video and cover views plus the buttons added to
 * it by name. Plain getters and setters hold all of it; nothing here creates or releases views.
 */
package com.example.uiscrollplayerlibaray.Adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.uiscrollplayerlibaray.widget.BDCloudVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One video of the pager, and the views of its page while the page exists. */
public class PlayerInfo {
    private Bitmap placeHolderImage;
    private String imageUrl;
    private String url;
    private List<ButtonBean> buttons;
    /**
     * localCache and localCachePath have only setters in this class.
     */
    private boolean localCache;
    private String localCachePath;
    /**
     * There is no setter here, so getScalingMode returns 0, Java's default for an int field.
     */
    private int scalingMode;
    /**
     * These reference fields start as null, and their getters return null until the matching
     * setters run.
     */
    private BDCloudVideoView videoView;
    private ViewGroup pageView;
    private ImageView imageView;
    /**
     * false by default; only setPause changes it.
     */
    private boolean pause;
    /**
     * Keyed by button name, so adding a second button with the same name replaces the first.
     */
    private final Map<String, ImageView> addedButtons = new HashMap<>();

    public Bitmap getPlaceHolderImage() {
        return placeHolderImage;
    }

    public void setPlaceHolderImage(Bitmap placeHolderImage) {
        this.placeHolderImage = placeHolderImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonBean> buttons) {
        this.buttons = buttons;
    }

    public void setLocalCache(boolean localCache) {
        this.localCache = localCache;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    public int getScalingMode() {
        return scalingMode;
    }

    public BDCloudVideoView getVideoView() {
        return videoView;
    }

    /**
     * Replaces the reference only; the previous view is not stopped here.
     */
    public void setVideoView(BDCloudVideoView videoView) {
        this.videoView = videoView;
    }

    public ViewGroup getPageView() {
        return pageView;
    }

    public void setPageView(ViewGroup pageView) {
        this.pageView = pageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    /**
     * Empties only the map; the ImageViews themselves are not detached from any layout.
     */
    public void clearAddedButtons() {
        addedButtons.clear();
    }

    public void addButton(String name, ImageView button) {
        addedButtons.put(name, button);
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller alter this object's state.
     */
    public Map<String, ImageView> getAddedButton() {
        return addedButtons;
    }

    /** A button over the video: place and size in dip, images, name, shown or hidden. */
    public static class ButtonBean {
        /**
         * Package-private fields. w and h have setters but no getters, so code outside the package
         * cannot read them.
         */
        int x, y, w, h;
        String imgPath, highlightedImgPath, name;
        /**
         * visible stays false until setVisible(true) is called.
         */
        boolean visible;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getHighlightedImgPath() {
            return highlightedImgPath;
        }

        public void setHighlightedImgPath(String highlightedImgPath) {
            this.highlightedImgPath = highlightedImgPath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}
