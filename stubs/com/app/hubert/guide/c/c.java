// Stand-in for NewbieGuide's com.app.hubert.guide.model.HighlightOptions (obfuscated as com.app.hubert.guide.c.c)
// and its Builder (c.a_2): a = setRelativeGuide / setOnClickListener, aE = build.
package com.app.hubert.guide.c;

import android.view.View;

public class c {
    e relativeGuide;
    View.OnClickListener onClickListener;

    public static class a_2 {
        private final c options = new c();

        public a_2 a(e relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public a_2 a(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public c aE() {
            return options;
        }
    }
}
