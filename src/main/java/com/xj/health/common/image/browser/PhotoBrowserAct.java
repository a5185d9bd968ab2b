/*
 * Shows a swipeable pager of photos whose URLs come from the launching intent under "xj_photos",
 * opening at the page given by "index" (default 0). onCreate builds a PhotoPagerAdapter over the
 * bound ViewPager and marks it ready so it reports its pages. It wires a single tap on an image to
 * close the screen and the save button to saving the page on screen. The static show helper only
 * reduces PhotoInfo objects to URLs before handing them and the index to the app navigator.
 */
package com.xj.health.common.image.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.galmenix.android.sdk.module.medicRecord.PhotoInfo;
import com.xj.health.databinding.ActivityPhotoBrowsersBinding;

import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.vichms.health.suffer.R;
import com.xj.health.application.AppNavigator;
import com.xj.health.common.uikit.XJActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowserAct extends XJActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        ActivityPhotoBrowsersBinding b = DataBindingUtil.setContentView(this, R.layout.activity_photo_browsers);
        final int index = getIntent().getIntExtra("index", 0);
        final PhotoPagerAdapter adapter = new PhotoPagerAdapter(b.viewPager);
        adapter.setPhotoUrls(getIntent().getStringArrayListExtra("xj_photos"));
        // Needed because the adapter's getCount returns 0 until ready is true; without this call
        // the pager would show no pages.
        adapter.setReady(true);
        adapter.enableBlackBackground();
        adapter.setOnTapListener(this::finish);
        b.viewPager.setAdapter(adapter);
        b.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initActionBar(b.toolbar);
        setTitle("");
        // Called only after setAdapter so the pager has pages to move to; ViewPager clamps an
        // index past the last page to the last one.
        b.viewPager.setCurrentItem(index);
        QMUIStatusBarHelper.translucent(this);
        b.saveButton.setOnClickListener((v) -> adapter.saveCurrentPhoto());

        // On notched screens the statusBar placeholder view is stretched to the measured status
        // bar height; a height of 0 or less leaves the layout's own height in place.
        if (QMUINotchHelper.hasNotch(this)) {
            Logger.d("log is full screen");
            View view = b.statusBar;
            int statusBarHeight = QMUIDisplayHelper.getStatusBarHeight(this);
            if (statusBarHeight > 0) {
                view.getLayoutParams().height = statusBarHeight;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** The SDK's photos (medical records of a call), from the index-th. */
    public static void show(Context context, List<PhotoInfo> photos, int index) {
        ArrayList<String> urls = new ArrayList<>();
        // URLs keep the list's order, so index still points at the same photo.
        for (PhotoInfo photo : photos) urls.add(photo.getUrl());
        AppNavigator.INSTANCE.openImages(context, urls, index);
    }
}
