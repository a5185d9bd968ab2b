package com.galmenix.android.sdk.uikit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The SDK's screens: a layout, then doOnCreate. */
public abstract class HHActivity extends AppCompatActivity {
    protected abstract int getContentLayoutId();

    protected abstract void doOnCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        doOnCreate(savedInstanceState);
    }
}
