/*
 * Launches the app inside Robolectric with the test backend running and follows it from the
 * launcher screen onward, printing log output and the class of every screen it opens. Every
 * permission the manifest requests is granted first, and then the launcher intent's activity is
 * built through setup(). A loop keeps running the main looper and builds each newly started
 * activity. It stops once 6 seconds of real time pass without a new screen.
 */
package com.zenreren.zxyd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import backend.BackendServer;

/**
 * The README's start command: starts the backend stand-in on 127.0.0.1, launches the manifest's
 * MAIN/LAUNCHER activity under Robolectric through the app's own MyApplication, and prints what the
 * app logs and each screen it opens until it settles. Not a test (surefire's patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        BackendServer.start(AppTest.backendPort());
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        System.out.println("== start screen: " + cls.getName());
        Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
        long quietSince = System.currentTimeMillis();
        // Each round moves the looper clock forward 100 ms and sleeps 20 ms of real time so
        // background threads can deliver their results. A new screen restarts the 6-second quiet
        // window, so a screen that opens another after 2 s extends the run.
        while (System.currentTimeMillis() - quietSince < 6000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("== screen opened: " + next.getComponent().getClassName());
                Class<?> nextCls = Class.forName(next.getComponent().getClassName());
                Robolectric.buildActivity(nextCls.asSubclass(Activity.class), next).setup();
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("== settled");
    }
}
