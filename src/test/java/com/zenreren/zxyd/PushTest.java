/*
 * Opened JPush notifications are produced by broadcasting the NOTIFICATION_OPENED action with the
 * app's package as category and a JSON payload. The receiver's choice of screen is then read from
 * the next started intent. A logged-in user is routed by type, source and allowcomment, while a
 * logged-out user is sent to login with the push stashed in MyApplication.Companion.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zenreren.zxyd.activity.login.LoginActivity;
import com.zenreren.zxyd.activity.web.DoWebViewActivity;
import com.zenreren.zxyd.activity.web.OtherWebDetailActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.utils.ToastUtils;

import org.junit.After;
import org.junit.Test;

/** Opened JPush notifications, delivered to the manifest's receiver (push.MJpushBroadcastReceiver). */
public class PushTest extends AppTest {
    /**
     * Article URL shared by the cases; it already has a query, so every appended parameter starts
     * with "&".
     */
    static final String ART = "http://news.site.example/art/1001.html?articleID=1001";

    @After
    public void clearStash() {
        // The stash flag is process-wide, so resetting it keeps a stashed push from being opened
        // by MainActivity in a later test.
        MyApplication.Companion.setNeedEnterPushWeb(0);
    }

    private static Intent opened(String extra) {
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.zenreren.zxyd").putExtra("cn.jpush.android.EXTRA", extra));
        return nextStarted();
    }

    private static void assertOpens(Class<? extends Activity> screen, String url, int isPush, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("loadUrl"));
        assertEquals(isPush, intent.getIntExtra("isPush", 0));
    }

    @Test
    public void openedNotificationOpensItsArticleScreen() throws Exception {
        saveUser("oid_1001", 0);
        // Art URLs get "&os=android&vc=" plus the version code appended; the "other" URL below is
        // loaded unchanged.
        String vc = "&os=android&vc=" + ToastUtils.getVersionCode();
        Intent other = opened("{'type':'other','url':'http://task.site.example/t.html'}");
        // Type "other" opens DoWebViewActivity marked as a push, and that screen loads the URL as
        // given.
        assertOpens(DoWebViewActivity.class, "http://task.site.example/t.html", 1, other);
        WebView web = open(other).findViewById(R.id.do_web_view_web);
        assertEquals("http://task.site.example/t.html", shadowOf(web).getLastLoadedUrl());

        Intent bd = opened("{'type':'art','url':'" + ART + "','source':'bd','artid':'77','artclassify':'1'}");
        // Source "bd" opens OtherWebDetailActivity with isPush left at its default 0, and carries
        // artid and artclassify as extras.
        assertOpens(OtherWebDetailActivity.class, ART + vc, 0, bd);
        assertEquals("77", bd.getStringExtra("artId"));
        assertEquals("1", bd.getStringExtra("artClassify"));

        // Source "zx" is routed by allowcomment: 1 gives WebDetailActivity, 0 gives the plain
        // DoWebViewActivity; both are marked isPush 1.
        Intent detail = opened("{'type':'art','url':'" + ART + "&allowcomment=1','source':'zx'}");
        assertOpens(WebDetailActivity.class, ART + "&allowcomment=1" + vc, 1, detail);
        Intent plain = opened("{'type':'art','url':'" + ART + "&allowcomment=0','source':'zx'}");
        assertOpens(DoWebViewActivity.class, ART + "&allowcomment=0" + vc, 1, plain);
    }

    @Test
    public void notLoggedInStashesThePushAndOpensLogin() {
        // With no saved user, even an art push opens LoginActivity instead of the article.
        Intent login = opened("{'type':'art','url':'" + ART + "','source':'bd','artid':'77','artclassify':'2'}");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        MyApplication.Companion app = MyApplication.Companion;
        assertEquals(1, app.isNeedEnterPushWeb());
        // The five stashed fields are joined by spaces in the order type, url, source, source id,
        // classify.
        assertEquals("art " + ART + " bd 77 2", app.getJgPushType() + " " + app.getJgPushUrl() + " "
                + app.getJgPushSource() + " " + app.getJgPushSourceId() + " " + app.getJgPushClazz());
    }
}
