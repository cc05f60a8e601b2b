/*
 * Counts started activities across the whole app to tell when it moves between foreground and
 * background, and passes those two moments to registered listeners. The single shared instance is
 * the callback object the platform calls for every activity. The counter goes from 0 to 1 on the
 * first onActivityStarted and from 1 to 0 on the last onActivityStopped. Listeners are only ever
 * added, and they hear only about changes that happen after they are added.
 */
package com.zenreren.zxyd.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app comes to the foreground (first started activity) and goes to the
 * background (last started activity stopped). Register it with
 * Application.registerActivityLifecycleCallbacks.
 */
public final class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static AppLifecycleMonitor instance;
    private final List<ForegroundListener> listeners = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop. When screen A opens screen B, B starts
     * before A stops, so the count goes 1, 2, 1 and no background event fires.
     */
    private int startedCount;

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private AppLifecycleMonitor() {
    }

    public static synchronized AppLifecycleMonitor getInstance(Application application) {
        if (instance == null) {
            instance = new AppLifecycleMonitor();
        }
        return instance;
    }

    public void addForegroundListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            for (ForegroundListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
