/*
 * Covers MainActivity. It checks that the btnId extra picks the first tab and that a stashed push
 * article opens on start. It also checks channel titles and user settings loading, refresh on
 * reselecting a tab, and JS bridge refresh calls arriving off the main thread. Tab state is read
 * through shown(), which combines page visibility, tab selection and tab text colour. Refresh
 * events are captured by registering a Refreshes subscriber on the default EventBus around the
 * clicks that should post them, and backend traffic is checked by counting recorded opttypes with
 * calls().
 */
package com.zenreren.zxyd;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenreren.zxyd.activity.fragment.content.HomeFragmentContent;
import com.zenreren.zxyd.activity.fragment.content.VideoFragmentContent;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.entity.RefreshEvent;
import com.zenreren.zxyd.utils.AndroidJsBridge;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppTest {

    /**
     * Records the tag of every RefreshEvent it receives, in arrival order, so a test can compare
     * the exact sequence of refreshes.
     */
    public static class Refreshes {
        final List<String> tags = new ArrayList<>();

        @Subscribe
        public void on(RefreshEvent event) {
            tags.add(event.getTag());
        }
    }

    /** The page shows, and its tab is selected and drawn in the primary colour (the others in gray). */
    private static boolean shown(MainActivity main, int page, int tab) {
        // The expected colour follows the tab's own selection, so a selected tab must be drawn in
        // the primary colour and an unselected one in gray. The result still requires selection,
        // so an unselected tab yields false even when its colour is right.
        int color = main.getResources().getColor(main.findViewById(tab).isSelected() ? R.color.colorPrimary : R.color.text_gray);
        return main.findViewById(page).getVisibility() == View.VISIBLE && main.findViewById(tab).isSelected()
                && ((TextView) main.findViewById(tab)).getCurrentTextColor() == color;
    }

    @Test
    public void mainScreen() {
        saveUser("oid_1001", 0);
        // These four push fields are what an opened push leaves behind for a logged-out user (see
        // PushTest); with the flag at 1, MainActivity opens the article on start and resets the
        // flag to 0.
        MyApplication.Companion.setJgPushType("news");
        MyApplication.Companion.setJgPushUrl("http://news.site.example/art/1001.html?articleID=1001");
        MyApplication.Companion.setJgPushSource("zx");
        MyApplication.Companion.setNeedEnterPushWeb(1);
        // btnId "1" selects the video tab at launch; a later new intent with "3" selects the mine
        // tab.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("btnId", "1")).setup();
        MainActivity main = c.get();
        assertTrue(shown(main, R.id.main_video_pager, R.id.main_tab_video));
        assertFalse(shown(main, R.id.main_article_pager, R.id.main_tab_article));
        assertEquals(main.getResources().getColor(R.color.text_gray), ((TextView) main.findViewById(R.id.main_tab_article)).getCurrentTextColor());

        Intent push = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), push.getComponent().getClassName());
        // The stored push URL gets "&os=android" and more parameters appended before loading,
        // hence startsWith rather than equals.
        assertTrue(push.getStringExtra("loadUrl").startsWith("http://news.site.example/art/1001.html?articleID=1001&os=android"));
        assertEquals(0, MyApplication.Companion.isNeedEnterPushWeb());

        ViewPager articles = main.findViewById(R.id.main_article_pager);
        // The channel list arrives asynchronously, so the pager has no adapter until that reply is
        // handled.
        waitUntil(() -> articles.getAdapter() != null);
        PagerAdapter channels = articles.getAdapter();
        assertEquals(2, channels.getCount());
        assertEquals("推荐", channels.getPageTitle(0));
        assertEquals("科技", channels.getPageTitle(1));
        // Waiting for the user guide key lets the settings reply land before the quest URL and the
        // two setting values are read.
        waitUntil(() -> SharedPrefs.getInt(app(), AppConfig.instance.getUserGuideKey(), 0) == 1);
        assertEquals("http://task.site.example/quest.html?openid=oid_1001",
                SharedPrefs.getString(app(), AppConfig.instance.getQuestUrlKey(), ""));
        assertEquals("com.tencent.mm", SharedPrefs.getString(app(), AppConfig.instance.getSpSettingOneKey(), ""));
        assertEquals("wx00000000000example", SharedPrefs.getString(app(), AppConfig.instance.getSpSettingTwoKey(), ""));

        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            // A tab click posts a refresh only when that tab is already selected. Video was
            // selected, so this click posts "video"; the first article click only switches tabs;
            // the second click, on the now selected article tab, posts "article".
            main.findViewById(R.id.main_tab_video).performClick();
            main.findViewById(R.id.main_tab_article).performClick();
            assertTrue(shown(main, R.id.main_article_pager, R.id.main_tab_article));
            main.findViewById(R.id.main_tab_article).performClick();
            assertEquals(List.of("video", "article"), refreshes.tags);
        } finally {
            // Unregistered in finally so that a failed assertion does not leave the subscriber on
            // the process-wide default bus for later tests.
            EventBus.getDefault().unregister(refreshes);
        }

        main.findViewById(R.id.main_tab_quest).performClick();
        assertTrue(shown(main, R.id.main_quest_container, R.id.main_tab_quest));
        // newIntent reaches the running activity, which switches tabs without being recreated and
        // hides the page shown before.
        c.newIntent(new Intent(app(), MainActivity.class).putExtra("btnId", "3"));
        assertTrue(shown(main, R.id.main_mine_container, R.id.main_tab_mine));
        assertFalse(shown(main, R.id.main_article_pager, R.id.main_tab_article));
    }

    /**
     * Counts the recorded backend calls whose opttype equals the given one exactly.
     */
    private long calls(String opttype) {
        return backend.calls().stream().filter(opttype::equals).count();
    }

    /**
     * Runs the call on a separate thread named like the WebView JS bridge thread and blocks until
     * it ends, so bridge methods run off the main looper as they do in a WebView.
     */
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
    }

    @Test
    public void pageRefreshFromTheBridgeThreadRefreshesChannelsAndQuestPage() throws Exception {
        saveUser("oid_1001", 0);
        MainActivity main = launch(MainActivity.class, null);
        // Each list must have loaded once, so a refresh can be seen as a further list call; the
        // video tab is opened first so its page exists before it is looked up.
        RecyclerView articles = ArticleListTest.page(main, HomeFragmentContent.class, "101").getView().findViewById(R.id.home_content_recycler_view);
        waitUntil(() -> articles.getAdapter().getItemCount() > 0);
        main.findViewById(R.id.main_tab_video).performClick();
        RecyclerView videos = ArticleListTest.page(main, VideoFragmentContent.class, "201").getView().findViewById(R.id.video_content_recycler_view);
        waitUntil(() -> videos.getAdapter().getItemCount() > 0);
        waitUntil(() -> !SharedPrefs.getString(main, AppConfig.instance.getQuestUrlKey(), "").isEmpty());
        main.findViewById(R.id.main_tab_quest).performClick();
        // Gives the quest fragment time to attach its WebView and register the "mobile" interface.
        idle(100);
        WebView web = main.findViewById(R.id.quest_web);
        AndroidJsBridge js = (AndroidJsBridge) shadowOf(web).getJavascriptInterface("mobile");
        // Each refresh name maps to the list call it must trigger: "article" to ART_LIST, "video"
        // to VIDEO_LIST; the wait passes as soon as one more such call is recorded.
        for (String[] refresh : new String[][] {{"article", "ART_LIST"}, {"video", "VIDEO_LIST"}}) {
            long before = calls(refresh[1]);
            onBridgeThread(() -> js.onNotifyPageRefresh(refresh[0]));
            waitUntil(() -> calls(refresh[1]) > before);
        }
        // Blanking the page first makes the reload caused by "quest" visible as a new last loaded
        // URL.
        web.loadUrl("about:blank");
        onBridgeThread(() -> js.onNotifyPageRefresh("quest"));
        waitUntil(() -> "http://task.site.example/quest.html?openid=oid_1001".equals(shadowOf(web).getLastLoadedUrl()));
        // No log may mention CalledFromWrongThread, which would show that a bridge call touched
        // views from the bridge thread instead of handing the work to the UI thread.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.throwable).contains("CalledFromWrongThread")
                || log.msg.contains("CalledFromWrongThread")));
    }
}
