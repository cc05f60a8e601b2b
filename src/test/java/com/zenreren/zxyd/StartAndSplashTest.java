/*
 * Checks application start-up and the splash screen. One test looks at the singletons
 * MyApplication sets up and at the background flag, which follows the lifecycle monitor's count of
 * started activities. splash() launches the launcher intent with every requested permission
 * granted and returns the ad container. The splash tests then read which ad was shown, which
 * reports reached the backend, and whether login or main opened next. artTypeCache checks the
 * per-channel request cache in MyApplication.Companion.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.zxyd.activity.login.LoginActivity;
import com.zenreren.zxyd.activity.login.PhoneLoginActivity;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.net.client.ApiHttpClient;
import com.zenreren.zxyd.net.response.ArtVideoListResponse.LastReqBean;
import com.zenreren.zxyd.utils.AppLifecycleMonitor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class StartAndSplashTest extends AppTest {

    @Test
    public void appSetsUpAndTracksForeground() {
        assertSame(app(), MyApplication.mappContext);
        assertNotNull(MyApplication.mWXApi);
        assertNotNull(MyApplication.mTencent);
        assertNotNull(ApiHttpClient.getInstance().getApiService());
        // a fresh process has no started activity (earlier tests of this JVM leave theirs started)
        ReflectionHelpers.setField(AppLifecycleMonitor.getInstance(app()), "startedCount", 0);
        // Set to true first, so the start below must be what clears it.
        MyApplication.Companion.setEnterBackground(true);
        ActivityController<PhoneLoginActivity> c = Robolectric.buildActivity(PhoneLoginActivity.class).create().start();
        // Starting the first activity clears the flag, stopping the last one sets it, and
        // restarting clears it again.
        assertFalse(MyApplication.Companion.isEnterBackground());
        c.resume().pause().stop();
        assertTrue(MyApplication.Companion.isEnterBackground());
        c.restart();
        assertFalse(MyApplication.Companion.isEnterBackground());
    }

    /** Launches the splash as the launcher does, the user having allowed the permissions. */
    private ViewGroup splash() throws Exception {
        // Grants every permission the manifest requests, so the splash goes on without a
        // permission prompt.
        shadowOf(app()).grantPermissions(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent).findViewById(R.id.posIdContainer);
    }

    @Test
    public void splashShowsAdThenOpensLoginOrMain() throws Exception {
        ViewGroup ads = splash();
        // The ad view is added and its exposure reported through AD_UPLOAD before the first ad
        // report is read.
        waitUntil(() -> ads.getChildCount() > 0 && backend.calls().contains("AD_UPLOAD"));
        assertEquals(View.VISIBLE, ads.getRootView().findViewById(R.id.welcome_gdt_skip_view).getVisibility());
        assertEquals("exposure", backend.state().getAsJsonArray("ad_reports").get(0)
                .getAsJsonObject().get("ad_action").getAsString());
        // With no saved user the splash goes on to login.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        saveUser("oid_1001", 0);
        // Launched again with a saved user, the splash goes on to main instead.
        splash();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashRouting() throws Exception {
        // None of these ad_group and sdk_type pairs shows an ad, so the splash routes at once;
        // bind flag 1 sends even a saved user to login.
        String[][] cases = { // ad_group, sdk_type, bind flag, screen
                {"gdt", "2", "0", "MainActivity"}, {"gdt", "9", "0", "MainActivity"},
                {"src", "1", "0", "MainActivity"}, {"other", "1", "0", "MainActivity"},
                {"src", "1", "1", "LoginActivity"}};
        for (String[] c : cases) {
            // addProperty overwrites the previous value, so each case fully replaces the splash
            // settings of the one before.
            backend.state().getAsJsonObject("splash").addProperty("ad_group", c[0]);
            backend.state().getAsJsonObject("splash").addProperty("sdk_type", c[1]);
            saveUser("oid_1001", Integer.parseInt(c[2]));
            ViewGroup ads = splash();
            // The leading dot makes the short name match a whole class name, not just its ending.
            assertTrue(nextStarted().getComponent().getClassName().endsWith("." + c[3]));
            assertEquals(0, ads.getChildCount());
        }
        // No case reported an ad, since none was shown.
        assertFalse(backend.calls().contains("AD_UPLOAD"));
    }

    @Test
    public void artTypeCache() {
        MyApplication.Companion app = MyApplication.Companion;
        // Only ids given to setCacheArtType get entries; an unknown id returns an empty list, and
        // adding to it is ignored.
        app.setCacheArtType(Arrays.asList("101", "102"));
        assertTrue(app.getCacheArtTypeById("999").isEmpty());
        app.addCacheArtTypeById("999", "f9", "t9");
        assertTrue(app.getCacheArtTypeById("999").isEmpty());
        app.addCacheArtTypeById("101", "f1", "t1");
        LastReqBean known = app.getCacheArtTypeById("101").get(0);
        assertEquals("f1", known.getFilter_id());
        assertEquals("t1", known.getReq_time());
        // Entries start with an empty filter id until something is added for them.
        assertEquals("", app.getCacheArtTypeById("102").get(0).getFilter_id());
        // Removing resets the entry to empty strings instead of deleting it, so the id still
        // returns one entry.
        app.removeCacheArtTypeById("101");
        List<LastReqBean> removed = app.getCacheArtTypeById("101");
        assertEquals(1, removed.size());
        assertEquals("", removed.get(0).getFilter_id());
        assertEquals("", removed.get(0).getReq_time());
        // setCacheArtType replaces the whole set of ids, dropping the earlier ones.
        app.setCacheArtType(Arrays.asList("201"));
        assertTrue(app.getCacheArtTypeById("101").isEmpty());
    }
}
