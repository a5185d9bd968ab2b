package com.example.uiscrollplayerlibaray.view;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/** The module's pager, with its own page listener type. */
public class MViewPager extends ViewPager {
    public MViewPager(Context context) {
        super(context);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
