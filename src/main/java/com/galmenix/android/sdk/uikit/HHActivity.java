package com.galmenix.android.sdk.uikit;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galmenix.android.sdk.module.home.CallPermission;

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

    /** A call that waits for the camera and the microphone goes on when they are granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CallPermission.getInstance().onRequestPermissionsResult(this, requestCode);
    }

    /** The screen's toolbar as its action bar, with the back arrow. */
    protected void initActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
