// Stand-in for NewbieGuide's com.app.hubert.guide.core.Controller (obfuscated as com.app.hubert.guide.a.b_2):
// shows a guide page over the activity once per label (kept in the "NewbieGuide" preferences) unless it is
// to be shown always, and removes it again.
package com.app.hubert.guide.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class b_2 {
    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final com.app.hubert.guide.b.b_2 listener;
    private final com.app.hubert.guide.c.a_2 page;
    private View overlay;

    public b_2(Activity activity, String label, boolean alwaysShow, com.app.hubert.guide.b.b_2 listener,
               com.app.hubert.guide.c.a_2 page) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.listener = listener;
        this.page = page;
    }

    /** Called by the builder's show (am). */
    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (!alwaysShow && prefs.getBoolean(label, false)) {
            return;
        }
        prefs.edit().putBoolean(label, true).apply();
        overlay = page.show(activity, this::remove);
        if (listener != null) {
            listener.h(this);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        page.hide(overlay);
        overlay = null;
        if (listener != null) {
            listener.i(this);
        }
    }
}
