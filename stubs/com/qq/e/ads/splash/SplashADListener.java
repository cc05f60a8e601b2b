// Stand-in for the GDT ad SDK's com.qq.e.ads.splash.SplashADListener (old API).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    /** Time left before the ad closes itself, in milliseconds. */
    void onADTick(long millisUntilFinished);

    void onADExposure();
}
