// Stand-in for NewbieGuide's com.app.hubert.guide.NewbieGuide (obfuscated as com.app.hubert.guide.a_2) and its
// builder: m = with, j = setLabel, a(listener) = setOnGuideChangedListener, a(page) = addGuidePage,
// r = alwaysShow, am = show.
package com.app.hubert.guide;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    public static Builder m(Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity activity;
        private String label;
        private com.app.hubert.guide.b.b_2 listener;
        private com.app.hubert.guide.c.a_2 page;
        private boolean alwaysShow;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder j(String label) {
            this.label = label;
            return this;
        }

        public Builder a(com.app.hubert.guide.b.b_2 listener) {
            this.listener = listener;
            return this;
        }

        public Builder a(com.app.hubert.guide.c.a_2 page) {
            this.page = page;
            return this;
        }

        public Builder r(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public com.app.hubert.guide.a.b_2 am() {
            com.app.hubert.guide.a.b_2 controller = new com.app.hubert.guide.a.b_2(activity, label, alwaysShow, listener, page);
            controller.show();
            return controller;
        }
    }
}
