// Stand-in for NewbieGuide's com.app.hubert.guide.core.Controller: shows a guide page over the activity once per label (kept in the "NewbieGuide" preferences) unless it is
// to be shown always, and removes it again.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final OnGuideChangedListener listener;
    private final GuidePage page;
    private View overlay;

    public Controller(Activity activity, String label, boolean alwaysShow, OnGuideChangedListener listener,
                      GuidePage page) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.listener = listener;
        this.page = page;
    }

    /** Called by the builder's show. */
    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (!alwaysShow && prefs.getBoolean(label, false)) {
            return;
        }
        prefs.edit().putBoolean(label, true).apply();
        overlay = page.show(activity, this::remove);
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        page.hide(overlay);
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
