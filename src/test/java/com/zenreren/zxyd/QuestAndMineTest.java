/*
 * Covers the quest tab's WebView and the mine tab's menu. openTab saves a user, launches
 * MainActivity, waits for the settings reply to store the quest URL, then clicks the tab and idles
 * so the fragment has loaded. The quest test checks the cookie set for the URL and how the
 * WebViewClient routes links; the mine test walks the menu rows by adapter position: collections,
 * share, clear cache, logout.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenreren.zxyd.activity.collect.CollectActivity;
import com.zenreren.zxyd.activity.login.LoginActivity;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.DoWebViewActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.utils.ApkCommentReader;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class QuestAndMineTest extends AppTest {

    private MainActivity openTab(int tabId) {
        saveUser("oid_1001", 0);
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        // the quest page's address arrives with the user's settings
        waitUntil(() -> !SharedPrefs.getString(main, AppConfig.instance.getQuestUrlKey(), "").isEmpty());
        main.findViewById(tabId).performClick();
        // Gives the tab's fragment time to attach and load before the caller inspects it.
        idle(100);
        return main;
    }

    @Test
    public void questPageLoadsSavedUrlWithCookieAndRoutesLinks() {
        MainActivity main = openTab(R.id.main_tab_quest);
        String url = "http://task.site.example/quest.html?openid=oid_1001";
        WebView web = main.findViewById(R.id.quest_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The cookie carries the saved openid followed by "!android!"; whatever comes after that
        // is not checked.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("zxyd_user=oid_1001!android!"));

        // shouldOverrideUrlLoading is called directly, so routing can be checked without loading
        // any page.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String detail = "http://task.site.example/a.html?bfzyap=1&allowcomment=1";
        // A link with both bfzyap=1 and allowcomment=1 is taken over and opens WebDetailActivity
        // with the link as loadUrl.
        assertTrue(client.shouldOverrideUrlLoading(web, detail));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(detail, next.getStringExtra("loadUrl"));
        // bfzyap=1 without allowcomment, or a link on another host, is also taken over but opens
        // DoWebViewActivity.
        for (String link : Arrays.asList("http://task.site.example/b.html?bfzyap=1", "https://other.site.example/c")) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            next = shadowOf(app()).getNextStartedActivity();
            assertEquals(DoWebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(link, next.getStringExtra("loadUrl"));
        }
        // The quest URL itself starts no activity and stays the page's last loaded URL.
        client.shouldOverrideUrlLoading(web, url);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void minePageShowsUserInfoAndMenuActions() throws Exception {
        MainActivity main = openTab(R.id.main_tab_mine);
        TextView nick = main.findViewById(R.id.mine_nick_text);
        // The nickname shows only once the MINE_INFO reply has been handled, so the test polls for
        // it.
        waitUntil(() -> "小明".contentEquals(nick.getText()));
        assertTrue(backend.calls().contains("MINE_INFO"));
        RecyclerView menu = main.findViewById(R.id.mine_menu_list);

        clickMenu(menu, 0);
        assertEquals(CollectActivity.class.getName(), nextStarted().getComponent().getClassName());

        clickMenu(menu, 1);
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ"), shareTargets(null));

        // A file planted in the cache directory shows that the clear-cache row really deletes
        // cached files.
        File cached = new File(main.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        clickMenu(menu, 2);
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        clickMenu(menu, 3);
        // Logout asks for confirmation first; the positive button clears the saved user, opens
        // login and finishes the main screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("", ApkCommentReader.instance.getSavedUserName());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only rows
     * already on screen can be clicked this way.
     */
    private static void clickMenu(RecyclerView menu, int position) {
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }
}
