/*
 * Drives the article detail screen, WebDetailActivity, end to end against the test backend. It
 * covers collecting and uncollecting, posting a comment and a reply, sharing, and the one-time
 * share guide for a new user. Screens are reached either by tapping the first row of a channel on
 * the main screen or through PageNavigator.openWebDetail. Each test then checks three things
 * together: what the screen shows, what the backend's state holds, and which javascript: call the
 * app last loaded into the page's WebView.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenreren.zxyd.activity.fragment.content.HomeFragmentContent;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.utils.AndroidJsBridge;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.PageNavigator;
import com.zenreren.zxyd.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ArticleDetailTest extends AppTest {

    private static Intent articleIntent() {
        return articleIntent("1001");
    }

    private static Intent articleIntent(String id) {
        // A throwaway Activity serves as the caller. nextStarted captures the intent that
        // openWebDetail starts and returns it so the test can open the screen itself.
        PageNavigator.instance.openWebDetail(Robolectric.buildActivity(Activity.class).setup().get(),
                "http://news.site.example/art/" + id + ".html?articleID=" + id + "&requestID=r1&artClassify=0");
        return nextStarted();
    }

    /** The first row of the first article channel, tapped on the main screen. */
    private static Intent firstRow() {
        MainActivity main = launch(MainActivity.class, null);
        // Finds the HomeFragmentContent page for channel "101" through ArticleListTest.page, and
        // waits until its first row has a view holder before tapping it.
        RecyclerView list = ArticleListTest.page(main, HomeFragmentContent.class, "101").getView().findViewById(R.id.home_content_recycler_view);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return nextStarted();
    }

    private JsonArray collects() {
        // Reads the collects array of the first user in the backend's state JSON.
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("collects");
    }

    private static int icon(Activity a) {
        // Identifies the collect icon by the resource id its drawable was created from.
        return shadowOf(((ImageView) a.findViewById(R.id.web_detail_collect_image)).getDrawable()).getCreatedFromResId();
    }

    private static void pageFinished(Activity a) {
        WebView web = a.findViewById(R.id.web_detail);
        // Calls the screen's WebViewClient.onPageFinished directly, because Robolectric's WebView
        // does not load pages and never fires this callback itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    /** The JSON that the page's function gets from the app's last call: the text of its one quoted script string. */
    private static JsonObject pageArgument(WebView web, String function) {
        String call = shadowOf(web).getLastLoadedUrl();
        String start = "javascript:" + function + "('";
        assertTrue(call.startsWith(start));
        StringBuilder text = new StringBuilder();
        int i = start.length();
        // Copies characters up to the first unescaped single quote, dropping each backslash and
        // keeping the character after it. For example, the argument text {"a":"it\'s"} becomes
        // {"a":"it's"}.
        for (; call.charAt(i) != '\''; i++) {
            text.append(call.charAt(i) == '\\' ? call.charAt(++i) : call.charAt(i));
        }
        // Anything after the closing quote other than ')' fails the test, so the call must have
        // exactly one quoted argument.
        assertEquals("')", call.substring(i));
        return JsonParser.parseString(text.toString()).getAsJsonObject();
    }

    @Test
    public void collectCommentAndShareReachBackendAndPage() throws Exception {
        saveUser("oid_1001", 0);
        WebDetailActivity a = (WebDetailActivity) open(firstRow());
        WebView web = a.findViewById(R.id.web_detail);
        TextView count = a.findViewById(R.id.web_detail_comment_num_text);
        // A comment count of 2 shows that the first row's article and its comments have loaded
        // from the backend.
        waitUntil(() -> "2".contentEquals(count.getText()));

        a.findViewById(R.id.web_detail_collect_layout).performClick();
        waitUntil(() -> icon(a) == R.drawable.ico_shoucang);
        // Each tap is checked first on the icon and then in the backend, so both the request and
        // the screen's handling of the reply are covered.
        assertTrue(collects().contains(new JsonPrimitive("1001")));
        a.findViewById(R.id.web_detail_collect_layout).performClick();
        waitUntil(() -> icon(a) == R.drawable.ico_shoucang_default);
        assertFalse(collects().contains(new JsonPrimitive("1001")));

        a.findViewById(R.id.web_detail_write_layout).performClick();
        // The double quotes check that the text survives escaping on its way into the page: the
        // count must rise to 3, and the JSON handed to refreshCommentList must carry the same
        // content.
        sendComment(a, "写得\"真\"好");
        waitUntil(() -> "3".contentEquals(count.getText()));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:refreshCommentList('{\"uname\":\"小明\""));
        JsonObject comment = pageArgument(web, "refreshCommentList");
        assertEquals("写得\"真\"好", comment.get("content").getAsString());
        // The backend must have stored the comment against article 1001, with an empty upcid and
        // the saved open id.
        assertTrue(backend.state().get("comments").toString().contains("\"artid\":\"1001\",\"upcid\":\"\",\"openid\":\"oid_1001\""));

        // the page's reply button (through the bridge) opens the reply box; the reply goes back into the page
        ((AndroidJsBridge) shadowOf(web).getJavascriptInterface("mobile")).toOpenCommentTwoDialog("小明", comment.get("cid").getAsString());
        // The reply box opened through the bridge gets single quotes, which exercises the other
        // escape path, because replyBack receives its argument inside a single-quoted script
        // string.
        sendComment(a, "说得'对'");
        waitUntil(() -> "4".contentEquals(count.getText()));
        assertEquals("说得'对'", pageArgument(web, "replyBack").get("reply_comtent").getAsString());

        a.findViewById(R.id.web_detail_share_layout).performClick();
        shareTargets("复制链接");
        // Choosing the copy-link target must make the screen load initAndroidShareParmFunc with
        // 'copylink' into the page.
        assertEquals("javascript:initAndroidShareParmFunc('copylink','0')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void collectedArticleWithoutCommentsShowsSo() throws Exception {
        saveUser("oid_1001", 0);
        // Article 1002 is expected to start collected and without comments, so the icon is filled
        // and the count is hidden. Uncollecting it then empties the user's collects.
        WebDetailActivity a = (WebDetailActivity) open(articleIntent("1002"));
        waitUntil(() -> icon(a) == R.drawable.ico_shoucang);
        assertEquals(View.GONE, a.findViewById(R.id.web_detail_comment_num_text).getVisibility());
        a.findViewById(R.id.web_detail_collect_layout).performClick();
        waitUntil(() -> icon(a) == R.drawable.ico_shoucang_default);
        assertEquals(0, collects().size());
    }

    @Test
    public void newUserIsGuidedToShareOnce() throws Exception {
        saveUser("oid_1001", 0);
        // A guide flag of 0 marks a user who has not been guided yet. The test expects the flag to
        // become 1 once the guide is done.
        SharedPrefs.putInt(MyApplication.mappContext, AppConfig.instance.getUserGuideKey(), 0);
        ActivityController<WebDetailActivity> c = Robolectric.buildActivity(WebDetailActivity.class, articleIntent()).setup();
        WebDetailActivity a = c.get();
        pageFinished(a);
        // 1.5 s of looper time after the page finishes, the reward screen with type "fxwz" must
        // have been started.
        idle(1500);
        Intent reward = nextStarted();
        assertEquals("fxwz", reward.getStringExtra("type"));
        open(reward).findViewById(R.id.new_user_reward_btn).performClick();

        // The guide overlay is found by its prompt text in the detail screen's window. Its last
        // child is the control that opens the share dialog.
        ViewGroup guide = (ViewGroup) withText(a.getWindow().getDecorView(), "分享这篇文章，领取奖励").getParent();
        guide.getChildAt(guide.getChildCount() - 1).performClick();
        shareTargets("微信");
        // 600 ms after a target is chosen, the overlay must be detached. Coming back to the screen
        // through pause and resume must then open the "fxwz_suc" reward.
        idle(600);
        assertNull(guide.getParent());
        c.pause().resume();
        reward = nextStarted();
        assertEquals("fxwz_suc", reward.getStringExtra("type"));
        open(reward);
        assertEquals(1, SharedPrefs.getInt(MyApplication.mappContext, AppConfig.instance.getUserGuideKey(), -1));

        // With the flag now set, a second article must not start any screen, even 1.6 s after its
        // page finishes.
        WebDetailActivity next = (WebDetailActivity) open(articleIntent());
        pageFinished(next);
        idle(1600);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
