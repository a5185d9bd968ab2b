/*
 * Shows one web page in a WebView under a title bar with a back button. The title comes from the
 * TITLE extra, or from the loaded page when that extra is empty. Unless IS_IGNORE is set, the URL
 * gets the SDK's common query parameters appended before loading. Back steps through the page
 * history before it leaves the screen.
 */
package com.galmenix.android.sdk.module.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.net.HHNetConstants;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.uikit.HHActivity;

/** The SDK's web page: SDKRoute.Key.URL with the SDK's parameters (unless IS_IGNORE), title TITLE or the page's. */
public class HHBrowserAct extends HHActivity {
    protected WebView webView;
    protected TextView titleView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.hh_activity_browser;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        titleView = findViewById(R.id.hh_browser_title);
        webView = findViewById(R.id.hh_browser_web);
        findViewById(R.id.hh_browser_back).setOnClickListener(v -> onBackPressed());
        String title = getIntent().getStringExtra(SDKRoute.Key.TITLE);
        titleView.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page's title is used only when the caller passed none, so a given TITLE is
                // never overwritten.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) titleView.setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra(SDKRoute.Key.URL);
        // Without a URL extra nothing is loaded, and the screen stays blank under its title.
        if (url == null) return;
        if (!getIntent().getBooleanExtra(SDKRoute.Key.IS_IGNORE, false)) {
            // Joins with "&" when the URL already has a query and starts one with "?" otherwise:
            // "a?x=1" gets "&" and then the parameters.
            url += (url.contains("?") ? "&" : "?") + HHNetConstants.commonParams(OrderUrls.urlBaseParam(this, url));
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
