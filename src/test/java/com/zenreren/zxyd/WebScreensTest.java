package com.zenreren.zxyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.HuDongWebActivity;
import com.zenreren.zxyd.utils.AndroidJsBridge;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.PageNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebScreensTest extends AppTest {
    private static final String URL = "http://task.site.example/sign.html";

    private static AndroidJsBridge bridge(Activity a) {
        return (AndroidJsBridge) shadowOf((WebView) a.findViewById(R.id.do_web_view_web)).getJavascriptInterface("mobile");
    }

    @Test
    public void webPageWithCookieOpensHuDongAdThatShowsItsReward() throws Exception {
        saveUser("oid_1001", 0);
        PageNavigator.instance.openWebView(Robolectric.buildActivity(Activity.class).setup().get(), URL);
        Activity page = open(nextStarted());
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.do_web_view_web)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(URL).contains(AppConfig.instance.getCookieKey() + "=oid_1001!android!"));

        bridge(page).onOpenHuDongAdActivity("http://ad.site.example/hd.html", "互动", "7");
        HuDongWebActivity ad = (HuDongWebActivity) open(nextStarted());
        assertEquals("http://ad.site.example/hd.html", shadowOf((WebView) ad.findViewById(R.id.do_web_view_web)).getLastLoadedUrl());
        bridge(ad).showRewardColorDialog("阅读奖励+10金币");
        withText(ad.getWindow().getDecorView(), "阅读奖励+10金币");
        assertEquals(1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());

        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void backFromPushedPageOpensMain() throws Exception {
        PageNavigator.instance.openWebViewPush(app(), URL, 1);
        Activity page = open(nextStarted());
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
