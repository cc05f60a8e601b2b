package com.zenreren.zxyd.base;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Common chrome client of the app's web pages; screens subclass it to follow the page title.
 */
public class BaseWebChromeClient extends WebChromeClient {
    private final Context mContext;
    private final Activity mActivity;

    public BaseWebChromeClient(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }
}
