package com.example.uiscrollplayerlibaray.view;

import androidx.viewpager.widget.PagerAdapter;

/** The adapter of MViewPager. */
public abstract class MPagerAdapter extends PagerAdapter {
}
