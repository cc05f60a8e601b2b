// Stand-in for the GDT ad SDK's com.qq.e.ads.splash.SplashAD (old API, app id per ad): shows a placeholder ad
// in the container for 3 seconds, ticking each second; a click on it is reported, a click on the skip view
// closes it early.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long millisLeft = SHOW_MILLIS;
    private boolean dismissed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(millisLeft);
            millisLeft -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    /** fetchDelay (the fetch timeout) does not matter here: the placeholder is ready at once. */
    public SplashAD(Activity activity, ViewGroup adContainer, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        TextView adView = new TextView(activity);
        adView.setText("AD");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(63, 81, 181));
        adView.setOnClickListener(v -> listener.onADClicked());
        skipView.setOnClickListener(v -> dismiss());
        // The placeholder is always presented, so onNoAD is never called. The SDK reports onNoAD
        // when no ad is fetched within fetchDelay.
        handler.post(() -> {
            adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            tick.run();
        });
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(tick);
        listener.onADDismissed();
    }
}
