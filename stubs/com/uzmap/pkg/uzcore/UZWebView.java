// Stand-in for APICloud's UZWebView (the host's page a module belongs to; APICloud is not served).
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {
    public UZWebView(Context context) {
        super(context);
    }
}
