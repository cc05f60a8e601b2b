// Stand-in for NewbieGuide's com.app.hubert.guide.model.RelativeGuide: a layout placed beside the highlighted view, on the side given by gravity (Gravity.LEFT/RIGHT/TOP/BOTTOM),
// padding pixels away from it.
package com.app.hubert.guide.model;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class RelativeGuide {
    private final int layoutRes;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layoutRes, int gravity, int padding) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the layout into the overlay (already in the decor view) beside the highlighted rect. */
    void addTo(FrameLayout overlay, Rect highlight) {
        View decor = (View) overlay.getParent();
        View view = LayoutInflater.from(overlay.getContext()).inflate(layoutRes, overlay, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
            params.topMargin = highlight.top;
        } else {
            params.leftMargin = highlight.left;
        }
        if (gravity == Gravity.LEFT) {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.rightMargin = decor.getWidth() - highlight.left + padding;
        } else if (gravity == Gravity.RIGHT) {
            params.leftMargin = highlight.right + padding;
        } else if (gravity == Gravity.TOP) {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params.bottomMargin = decor.getHeight() - highlight.top + padding;
        } else {
            params.topMargin = highlight.bottom + padding;
        }
        overlay.addView(view, params);
    }
}
