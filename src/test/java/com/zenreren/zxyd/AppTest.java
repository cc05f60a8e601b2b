/*
 * Shared base for the app's Robolectric tests. Each test gets a fresh BackendServer on the port
 * taken from the zxyd.api.url system property, and uncaught exceptions on the test thread become
 * test failures. Helpers step the main looper until a condition holds. They use that to wait for
 * started activities, for views showing a given text, for the comment box and for the share grid.
 */
package com.zenreren.zxyd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Base of the app's tests: a fresh backend stand-in per test, and waits that run the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    static int backendPort() {
        // Only the port of the configured API URL is used: a URL with :8080 gives 8080, and a URL
        // without a port gives -1.
        return URI.create(System.getProperty("zxyd.api.url")).getPort();
    }

    @Before
    public void startBackend() {
        // The backend is started before and stopped after each test, so its state never carries
        // over from one test to the next.
        backend = BackendServer.start(backendPort());
    }

    /** An exception left to the main thread (RxJava hands a failed callback on so) crashes the app; here it fails the test. */
    @Before
    public void crashOnUncaughtException() {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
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
        // The 10 s deadline is measured in real time. Each round advances the looper clock by 50
        // ms but sleeps only 10 ms, so app time can run well ahead of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(50);
            try {
                // The real sleep gives background threads, such as network calls, time to post
                // their results to the main looper.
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
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity started and a later call will not see it again. The one-element array lets the
        // lambda pass the intent out.
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, post-create, resume and visible
        // before returning it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the intent names, as the system would. */
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        return launch(cls.asSubclass(Activity.class), intent);
    }

    protected static void saveUser(String openid, int bindFlag) {
        // Stores the open id and the bind flag in SharedPrefs under the keys that AppConfig
        // supplies.
        SharedPrefs.putString(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), openid);
        SharedPrefs.putInt(MyApplication.mappContext, AppConfig.instance.getGotoBindMobileKey(), bindFlag);
    }

    // ---- finding views, the comment box ----
    /** The view under root that shows exactly this text, waiting for it to be laid out. */
    protected static View withText(View root, String text) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    private static View find(View v, String text) {
        // Depth-first search in child order. The first TextView whose whole text equals the string
        // wins, so a partial match never counts.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Types the text into the screen's comment box (CommentDialog) and sends it. */
    protected static void sendComment(FragmentActivity a, String text) {
        DialogFragment[] box = new DialogFragment[1];
        // The fragment is looked up by the tag "commentDialog". The wait also covers its dialog,
        // which exists only once the fragment has created it.
        waitUntil(() -> (box[0] = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("commentDialog")) != null
                && box[0].getDialog() != null);
        ((EditText) box[0].getDialog().findViewById(R.id.comment_dialog_input)).setText(text);
        // Setting the text and clicking send goes through CommentDialog's own trimming and
        // empty-text check.
        box[0].getDialog().findViewById(R.id.comment_dialog_send).performClick();
    }

    // ---- the share grid (utils.ShareDialog) ----

    /**
     * Labels of the targets in the share dialog, waiting for it to show; taps the one labelled `click`
     * (if not null), which must be there.
     */
    protected static List<String> shareTargets(String click) {
        RecyclerView[] found = new RecyclerView[1];
        // The latest dialog must be showing and its grid must already have laid-out cells, because
        // only attached children are read below.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (found[0] = ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_list)) != null
                && found[0].getChildCount() > 0);
        RecyclerView grid = found[0];
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.item_bottom_share_bottom_text);
            labels.add(text.getText().toString());
            // labels grows by one entry per round, so index i matches the child just read. The
            // matching cell is clicked, but the loop goes on collecting the remaining labels.
            if (labels.get(i).equals(click)) {
                grid.getChildAt(i).performClick();
            }
        }
        if (click != null && !labels.contains(click)) {
            throw new AssertionError("no share target " + click + " in " + labels);
        }
        return labels;
    }
}
