package com.zenreren.zxyd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Base of the app's tests: a fresh backend stand-in per test, and waits that run the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    static int backendPort() {
        return URI.create(System.getProperty("zxyd.api.url")).getPort();
    }

    @Before
    public void startBackend() {
        backend = BackendServer.start(backendPort());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the intent names, as the system would. */
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        return launch(cls.asSubclass(Activity.class), intent);
    }

    protected static void saveUser(String openid, int bindFlag) {
        SharedPrefs.putString2(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), openid);
        SharedPrefs.putInt2(MyApplication.mappContext, AppConfig.instance.getGotoBindMobileKey(), bindFlag);
    }
}
