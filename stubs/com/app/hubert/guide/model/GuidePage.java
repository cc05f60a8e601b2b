// Stand-in for NewbieGuide's com.app.hubert.guide.model.GuidePage: one highlighted view with its options, a
// background colour, enter and exit animations; show/hide draw and take away the page for the Controller.
package com.app.hubert.guide.model;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class GuidePage {
    private View highlight;
    private HighlightOptions options;
    private int backgroundColor;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private boolean everywhereCancelable;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        // This replaces any earlier highlight. NewbieGuide's GuidePage keeps a list and highlights
        // every view added.
        this.highlight = view;
        this.options = options;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        this.enterAnimation = animation;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        this.exitAnimation = animation;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    /** Lays the page over the activity's decor view; a click outside the highlight runs remove if cancelable. */
    public View show(Activity activity, Runnable remove) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(backgroundColor);
        overlay.setClickable(true);
        if (everywhereCancelable) {
            overlay.setOnClickListener(v -> remove.run());
        }
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int[] decorXY = new int[2];
        int[] viewXY = new int[2];
        decor.getLocationInWindow(decorXY);
        highlight.getLocationInWindow(viewXY);
        Rect rect = new Rect(viewXY[0] - decorXY[0], viewXY[1] - decorXY[1],
                viewXY[0] - decorXY[0] + highlight.getWidth(), viewXY[1] - decorXY[1] + highlight.getHeight());
        if (options.relativeGuide != null) {
            options.relativeGuide.addTo(overlay, rect);
        }
        // A transparent box over the highlight takes its clicks. Unlike NewbieGuide, no hole is
        // cleared in the background, so the highlighted view stays under the background colour.
        View box = new View(activity);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
        boxParams.leftMargin = rect.left;
        boxParams.topMargin = rect.top;
        box.setOnClickListener(options.onClickListener);
        overlay.addView(box, boxParams);
        if (enterAnimation != null) {
            overlay.startAnimation(enterAnimation);
        }
        return overlay;
    }

    /** Runs the exit animation, then takes the page away. */
    public void hide(View overlay) {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (exitAnimation == null) {
            parent.removeView(overlay);
            return;
        }
        overlay.startAnimation(exitAnimation);
        overlay.postDelayed(() -> parent.removeView(overlay), exitAnimation.getDuration());
    }
}
