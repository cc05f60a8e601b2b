/*
 * Exercises the AndroidJsBridge methods that web pages reach under the name "mobile": sharing, the
 * clipboard, opening other apps, the browser and the store, reward display, navigation and refresh
 * events. QqShares replaces Tencent's shareToQQ and keeps the last Bundle it was given. A dynamic
 * proxy put on MyApplication.mWXApi records every sendReq argument into wx. Events collects every
 * EventBus post while registered and is unregistered after each test.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.DoWebViewActivity;
import com.zenreren.zxyd.activity.web.HuDongWebActivity;
import com.zenreren.zxyd.activity.web.OtherWebDetailActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.entity.RefreshEvent;
import com.zenreren.zxyd.entity.RewardEvent;
import com.zenreren.zxyd.utils.AndroidJsBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page's bridge "mobile". QQ shares are observed at the QQ SDK stand-in, WeChat shares at MyApplication.mWXApi. */
@Config(instrumentedPackages = "com.tencent.tauth", shadows = JsBridgeTest.QqShares.class)
public class JsBridgeTest extends AppTest {
    /**
     * WX differs from LINK by its query, so the test can tell which link each WeChat scene
     * received.
     */
    static final String LINK = "http://news.site.example/art/1001.html", WX = LINK + "?wx=1";

    @Implements(Tencent.class)
    public static class QqShares {
        /**
         * A static field, so the Bundle outlives a test; it is set back to null before the
         * per-target checks.
         */
        static Bundle last;

        @Implementation
        protected void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
            last = params;
        }
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        /**
         * Subscribing to Object receives every event type posted while this object is registered.
         */
        @Subscribe
        public void on(Object event) {
            got.add(event);
        }
    }

    final Events events = new Events();
    final List<Object> wx = new ArrayList<>();

    @After
    public void unregister() {
        // Runs after every test so a registration made in one test does not collect events in the
        // next.
        EventBus.getDefault().unregister(events);
    }

    private AndroidJsBridge bridge(Activity page) {
        WebView web = page.findViewById(R.id.do_web_view_web);
        // The bridge object is read back from the Robolectric shadow of the page's WebView by its
        // interface name.
        return (AndroidJsBridge) shadowOf(web).getJavascriptInterface("mobile");
    }

    private DoWebViewActivity page() {
        // The page is launched with LINK as its "loadUrl" extra.
        return launch(DoWebViewActivity.class, new Intent(app(), DoWebViewActivity.class).putExtra("loadUrl", LINK));
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void sharesThroughTheDialogAndPerShareTarget() {
        MyApplication.mWXApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, m, args) -> m.getName().equals("sendReq") && wx.add(args[0]));
        String img = System.getProperty("zxyd.api.url") + "pic.png";
        AndroidJsBridge js = bridge(page());
        js.onNewShareUrlToAllPlatform("T", "C", img, LINK, WX, "1");
        // The share dialog must list these four targets in this order; "QQ" is passed to
        // shareTargets as well.
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间"), shareTargets("QQ"));
        assertEquals(LINK, QqShares.last.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(img, QqShares.last.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));

        // Single quotes stand in the JSON text, and %s takes each share target in turn.
        String json = "{'title':'T','text':'C','image':'" + img + "','url':'" + LINK + "','wxurl':'" + WX
                + "','articleVideo':'0','shareTarget':'%s'}";
        QqShares.last = null;
        js.initAndroidShareParm(String.format(json, "qq"));
        assertEquals(LINK, QqShares.last.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(img, QqShares.last.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));

        js.initAndroidShareParm(String.format(json, "system"));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the title, "。详情链接>>>", a newline and the link; copylink puts the same
        // text on the clipboard.
        assertEquals("T。详情链接>>>\n" + LINK, send.getStringExtra(Intent.EXTRA_TEXT));

        js.initAndroidShareParm(String.format(json, "copylink"));
        assertEquals("T。详情链接>>>\n" + LINK, clip());
        assertEquals("复制链接成功!", ShadowToast.getTextOfLatestToast());

        js.initAndroidShareParm(String.format(json, "weixin"));
        js.initAndroidShareParm(String.format(json, "weixintmline"));
        // Both WeChat requests are awaited, then sorted, so the order they arrive in does not
        // matter. The session share must carry LINK and the timeline share must carry WX.
        waitUntil(() -> wx.size() == 2);
        List<String> sent = new ArrayList<>();
        for (Object o : wx) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) o;
            sent.add(req.scene + " " + ((WXWebpageObject) req.message.mediaObject).webpageUrl + " " + req.message.title);
        }
        sent.sort(null);
        assertEquals(Arrays.asList(SendMessageToWX.Req.WXSceneSession + " " + LINK + " T",
                SendMessageToWX.Req.WXSceneTimeline + " " + WX + " T"), sent);
    }

    @Test
    public void copiesOpensAppsAndPagesAndRefreshes() throws Exception {
        saveUser("oid_1001", 0);
        DoWebViewActivity page = page();
        AndroidJsBridge js = bridge(page);
        // The code is copied even when the Taobao app is missing, and the toast reports that it is
        // missing.
        js.onCopy("tkl123");
        assertEquals("tkl123", clip());
        assertEquals("没有找到淘宝app,请先下载淘宝", ShadowToast.getTextOfLatestToast());

        js.onZhiFuBao("zfb1");
        assertEquals("zfb1", clip());
        assertEquals("没有找到支付宝", ShadowToast.getTextOfLatestToast());
        // Registering a launcher activity under this package makes the second onZhiFuBao start it,
        // where the first only copied and showed a toast.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Launcher");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(alipay, launcher);
        js.onZhiFuBao("zfb2");
        assertEquals(alipay, nextStarted().getComponent());

        js.openBrowser("http://b.site.example/x");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://b.site.example/x", view.getDataString());

        // The store link always names this app's own package, and the intent is aimed at the store
        // package passed in.
        js.openAppStore("com.xiaomi.market");
        Intent store = nextStarted();
        assertEquals("market://details?id=com.zenreren.zxyd", store.getDataString());
        assertEquals("com.xiaomi.market", store.getPackage());

        js.showRewardColorDialog("阅读奖励+5");
        idle(10);
        ViewGroup content = page.findViewById(android.R.id.content);
        // The reward text is added as the last child of the page's content view.
        assertEquals("阅读奖励+5", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());

        // button(3) finishes the page and starts MainActivity with the mine container showing.
        js.button(3);
        assertTrue(page.isFinishing());
        MainActivity main = (MainActivity) open(nextStarted());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_mine_container).getVisibility());
        EventBus.getDefault().register(events);
        js.onNotifyPageRefresh("article");
        assertTrue(events.got.stream().anyMatch(e -> e instanceof RefreshEvent && ((RefreshEvent) e).getTag().equals("article")));
    }

    @Test
    public void rewardIsTypedByTheScreenTheBridgeSitsIn() {
        EventBus.getDefault().register(events);
        for (Class<? extends FragmentActivity> screen : Arrays.asList(MainActivity.class, DoWebViewActivity.class,
                HuDongWebActivity.class, WebDetailActivity.class, OtherWebDetailActivity.class)) {
            // The activities are built but never set up, so the bridge is made directly for each
            // screen type.
            FragmentActivity activity = Robolectric.buildActivity(screen).get();
            new AndroidJsBridge(activity, activity, false).showRewardColorDialog("{'value_pre':'+8'}");
            RewardEvent reward = (RewardEvent) events.got.remove(events.got.size() - 1);
            // The reward's type is the screen's simple class name, and its message is the
            // value_pre field, for example "+8".
            assertEquals(screen.getSimpleName() + " +8", reward.getType() + " " + reward.getShowMsg());
        }
    }

    @Test
    public void clipboardTextWithSpaceQuoteOrBraceIsIgnored() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The bridge here runs on the application context with null in its second argument.
        AndroidJsBridge js = new AndroidJsBridge(app(), null, false);
        // With nothing on the clipboard the bridge returns "".
        assertEquals("", js.getClipboardStr());
        for (String text : Arrays.asList("a b", "a'b", "a\"b", "{a:1}", "tkl123")) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            // Text holding a space, a single or double quote, or a brace comes back as ""; only
            // plain "tkl123" is returned as it is.
            assertEquals(text.equals("tkl123") ? text : "", js.getClipboardStr());
        }
    }
}
