/*
 * Adds nothing to WebChromeClient, so every callback keeps its default behaviour unless a screen's
 * subclass overrides it.
 */
package com.zenreren.zxyd.base;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Common chrome client of the app's web pages; screens subclass it to follow the page title.
 */
public class BaseWebChromeClient extends WebChromeClient {
    public BaseWebChromeClient(Context context, Activity activity) {
    }
}
