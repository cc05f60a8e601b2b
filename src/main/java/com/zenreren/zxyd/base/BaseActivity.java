/*
 * Shared screen base that fixes the start-up order and adds swipe-back, status-bar and
 * reward-overlay helpers. onCreate builds the swipe-back helper, inflates the subclass layout,
 * then calls onInitView and onInitData, so both hooks see a ready view tree. Every touch passes
 * through dispatchTouchEvent, which lets the helper claim the gesture first. addJifeiView routes
 * its work through one main-looper Handler, so callers on any thread can use it.
 */
package com.zenreren.zxyd.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

/**
 * Base of every screen: inflates onInflaterLayout(), then runs onInitView() and onInitData().
 * Swipe-back is on unless a screen turns it off through isSupportSwipeBack().
 */
public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
    private BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Bound to the main looper at construction, so everything it posts, including the delayed
     * removal, runs on the UI thread.
     */
    private final Handler mJifeiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper must exist before the first touch reaches dispatchTouchEvent.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        setContentView(onInflaterLayout());
        onInitView();
        onInitData();
    }

    protected abstract int onInflaterLayout();

    protected abstract void onInitView();

    protected abstract void onInitData();

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every event, so a subclass may switch swipe-back on or off at runtime; when
        // the helper consumes the event, the window's views never receive it.
        if (isSupportSwipeBack() && mSwipeBackHelper.onTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // colorRes is a colour resource id, e.g. android.R.color.transparent
    public void initStatsBar(int colorRes) {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    // Gives the filler view the height of the status bar.
    public static void setStatusBar(View view) {
        int resId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is missing, which leaves the view untouched;
        // the view must already have layout params.
        if (resId > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = view.getResources().getDimensionPixelSize(resId);
            view.setLayoutParams(params);
        }
    }

    public void mPrint(Context context, String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Shows the reward text in the middle of the screen for 2 s. Posted to the main thread, since
     * the reward event may arrive on the JavaScript bridge thread.
     */
    public void addJifeiView(final String text) {
        mJifeiHandler.post(new Runnable() {
            @Override
            public void run() {
                final FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
                final TextView jifeiView = new TextView(BaseActivity.this);
                jifeiView.setText(text);
                jifeiView.setTextColor(Color.WHITE);
                jifeiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                jifeiView.setBackgroundColor(Color.parseColor("#B3000000"));
                // 12 dp converted to pixels and truncated: density 1.5 gives 18 px, density 3.0
                // gives 36 px.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                jifeiView.setPadding(padding, padding, padding, padding);
                // Each call adds its own view, so overlapping rewards stack at the centre and each
                // one disappears 2 s after it appeared.
                content.addView(jifeiView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                mJifeiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(jifeiView);
                    }
                }, 2000);
            }
        });
    }
}
