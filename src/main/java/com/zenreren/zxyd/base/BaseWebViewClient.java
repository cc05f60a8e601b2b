/*
 * Keeps web navigation inside the app's WebView by reloading http and https links in the same
 * view.
 */
package com.zenreren.zxyd.base;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Common web view client: http(s) links open in the same WebView, anything else is left to the
 * default handling.
 */
public class BaseWebViewClient extends WebViewClient {
    public BaseWebViewClient(String loadUrl, Activity activity, boolean inFragment) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
