// Stand-in for NewbieGuide's com.app.hubert.guide.core.Builder: collects the label, listener, page and
// alwaysShow, and show() makes and shows the Controller.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

public class Builder {
    private final Activity activity;
    private String label;
    private OnGuideChangedListener listener;
    private GuidePage page;
    private boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        // Each call replaces the page, so only the last page is shown. NewbieGuide keeps every
        // added page and shows them in turn.
        this.page = page;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(activity, label, alwaysShow, listener, page);
        controller.show();
        return controller;
    }
}
