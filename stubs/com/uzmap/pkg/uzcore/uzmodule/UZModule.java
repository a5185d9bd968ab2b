// Stand-in for APICloud's UZModule (APICloud is not served): a module of one host page, whose
// jsmethod_* the host calls.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public abstract class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        UZResourcesIDFinder.init(webView.getContext());
    }

    public Context context() {
        return webView.getContext();
    }

    /** cache:// is the app's cache folder, widget:// the widget's folder (files/widget); others stay. */
    public String makeRealPath(String path) {
        if (path.startsWith("cache://")) return new File(context().getCacheDir(), path.substring(8)).getPath();
        if (path.startsWith("widget://")) return new File(context().getFilesDir(), "widget/" + path.substring(9)).getPath();
        return path;
    }

    /** The current window is the page's activity; one frame, so fixedOn and fixed change nothing. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        ((Activity) context()).addContentView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    public void runOnUiThreadDelay(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    /** The host calls this when the page closes. */
    public void onClean() {
    }
}
