/*
 * Checks the share button on the page that PageNavigator.openOtherWebDetail opens. A logged-out
 * user gets only a toast, while a logged-in user can share to WeChat or copy the link, each share
 * being recorded in the backend's shares array. openPage() builds a throwaway Activity only to
 * have a context to navigate from, then opens the intent that navigation started.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.zxyd.utils.PageNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherWebDetailTest extends AppTest {

    private static Activity openPage() throws Exception {
        PageNavigator.instance.openOtherWebDetail(Robolectric.buildActivity(Activity.class).setup().get(),
                "http://cpu.baidu.com/detail/1001.html", "1001", "0");
        return open(nextStarted());
    }

    @Test
    public void loggedOutUserGetsNoShareDialog() throws Exception {
        // Without a saved user the share click ends at a toast, and no dialog is ever shown.
        openPage().findViewById(R.id.other_web_detail_share_layout_share).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareToWechatAndCopyLinkAreRecorded() throws Exception {
        saveUser("oid_1001", 0);
        Activity a = openPage();
        JsonArray shares = backend.state().getAsJsonArray("shares");

        // Two quick clicks: the first starts fetching the share parameters, and the second,
        // arriving before they are back, only gets the please-wait toast.
        a.findViewById(R.id.other_web_detail_share_layout_share).performClick();
        a.findViewById(R.id.other_web_detail_share_layout_share).performClick();
        assertEquals("正在获取分享参数...请稍等", ShadowToast.getTextOfLatestToast());
        // shareTargets picks the named entry of the share dialog; the saved record keeps the share
        // type, the article id and the share URL.
        shareTargets("微信");
        waitUntil(() -> shares.size() == 1);
        JsonObject saved = shares.get(0).getAsJsonObject();
        assertEquals("weixin", saved.get("shareType").getAsString());
        assertEquals("1001", saved.get("artID").getAsString());
        assertEquals("http://share.site.example/art/1001.html?from=U1001", saved.get("url").getAsString());

        // More than a second separates the next click from the earlier ones; the test relies on
        // that gap for the click to open the share dialog again.
        Thread.sleep(1100);
        a.findViewById(R.id.other_web_detail_share_layout_share).performClick();
        shareTargets("复制链接");
        waitUntil(() -> shares.size() == 2);
        assertEquals("copylink", shares.get(1).getAsJsonObject().get("shareType").getAsString());
        // Copy link puts the article title, a fixed separator, a newline and the share URL on the
        // clipboard as a single text.
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("城市夜跑的人越来越多。详情链接>>>\nhttp://share.site.example/art/1001.html?from=U1001",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
