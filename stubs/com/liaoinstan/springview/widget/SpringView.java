// Stand-in for SpringView's com.liaoinstan.springview.widget.SpringView: a frame around one scrolling child
// (from XML) with a header and a footer. Pulling down at the top of the child refreshes, pulling up at its
// bottom loads more; callFresh() starts a refresh from code and onFinishFreshAndLoad() ends a refresh or
// load-more.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    /** OVERLAP: the header or footer covers the child; FOLLOW: the child moves aside for it. */
    public enum Type { OVERLAP, FOLLOW }

    /** Which pulls are allowed: down at the top, up at the bottom, both or none. */
    public enum Give { BOTH, TOP, BOTTOM, NONE }

    /** A header or footer of a SpringView, reduced to the view it shows. */
    public interface DragHander {
        /**
         * Only getView is declared here. SpringView's DragHander also declares the drag limits and
         * the drag, drop and finish callbacks that a header or footer uses to animate.
         */
        View getView(LayoutInflater inflater, ViewGroup viewGroup);
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int touchSlop;
    private View content;
    private View header;
    private View footer;
    private boolean enableFooter = true;
    private Type type = Type.OVERLAP;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private float downY;
    private int pull; // 1 pulling down at the top, -1 pulling up at the bottom, 0 neither
    private boolean busy;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setHeader(DragHander hander) {
        header = replace(header, hander, Gravity.TOP);
    }

    public void setFooter(DragHander hander) {
        footer = replace(footer, hander, Gravity.BOTTOM);
    }

    private View replace(View old, DragHander hander, int gravity) {
        if (old != null) {
            removeView(old);
        }
        View view = hander.getView(LayoutInflater.from(getContext()), this);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
    }

    public void setType(Type type) {
        this.type = type;
        requestLayout();
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh: shows the header and calls onRefresh. */
    public void callFresh() {
        busy = true;
        show(header);
        listener.onRefresh();
    }

    /** Ends a refresh or a load-more. */
    public void onFinishFreshAndLoad() {
        busy = false;
        show(null);
    }

    private void show(View view) {
        if (header != null) {
            header.setVisibility(view == header ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.setVisibility(view == footer ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float shift = 0;
        if (type == Type.FOLLOW && header != null && header.getVisibility() == VISIBLE) {
            shift = header.getHeight();
        } else if (type == Type.FOLLOW && footer != null && footer.getVisibility() == VISIBLE) {
            shift = -footer.getHeight();
        }
        content.setTranslationY(shift);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        int action = event.getActionMasked();
        // Releasing after any pull past the touch slop starts a refresh or load, and the content
        // never follows the finger. SpringView drags the content and needs the header or footer
        // pulled past its limit height.
        if (action == MotionEvent.ACTION_UP && pull > 0) {
            callFresh();
        } else if (action == MotionEvent.ACTION_UP && pull < 0) {
            busy = true;
            show(footer);
            listener.onLoadmore();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        return true;
    }

    private void track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0 && !busy) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && (give == Give.BOTH || give == Give.TOP) && !content.canScrollVertically(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && enableFooter && (give == Give.BOTH || give == Give.BOTTOM)
                    && !content.canScrollVertically(1)) {
                pull = -1;
            }
        }
    }
}
