package com.galmenix.android.sdk.uikit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The SDK's screens: a layout, then doOnCreate (older screens: bindContentLayout, initView, initData). */
public abstract class HHActivity extends AppCompatActivity {
    protected int getContentLayoutId() {
        return bindContentLayout();
    }

    protected void doOnCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    protected int bindContentLayout() {
        return 0;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        doOnCreate(savedInstanceState);
    }
}
