/*
 * Follows comments from an article page to the reply screen and sends a reply. The test opens the
 * web detail through PageNavigator, calls the page's "mobile" bridge to open the comment list,
 * then taps the only comment. Ten copies of the stored reply make eleven replies, which arrive as
 * a page of ten and then a page of one. A blank reply and a real one are sent before the last page
 * loads. The real one must appear once, and the backend must store it with the sender's details.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zenreren.zxyd.activity.comment.CommentActivity;
import com.zenreren.zxyd.activity.comment.CommentTwoActivity;
import com.zenreren.zxyd.utils.AndroidJsBridge;
import com.zenreren.zxyd.utils.PageNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommentTest extends AppTest {

    @Test
    public void commentsListedAndReplySent() throws Exception {
        saveUser("oid_1002", 0);
        PageNavigator.instance.openWebDetail(Robolectric.buildActivity(Activity.class).setup().get(),
                "http://news.site.example/art/1001.html?articleID=1001");
        WebView web = open(nextStarted()).findViewById(R.id.web_detail);
        ((AndroidJsBridge) shadowOf(web).getJavascriptInterface("mobile")).toOpenCommentListLayout("1001");
        CommentActivity list = (CommentActivity) open(nextStarted());
        RecyclerView rows = list.findViewById(R.id.comment_list_view);
        withText(rows, "跑了一个月，瘦了三斤");
        assertEquals(1, rows.getAdapter().getItemCount());

        // 11 replies in all: a page of 10, then one more
        JsonObject reply = backend.state().getAsJsonArray("comments").get(1).getAsJsonObject();
        for (int i = 2; i <= 11; i++) {
            JsonObject more = reply.deepCopy();
            more.addProperty("cid", "r" + i);
            more.addProperty("content", "回复" + i);
            backend.state().getAsJsonArray("comments").add(more);
        }
        rows.getChildAt(0).performClick();
        CommentTwoActivity detail = (CommentTwoActivity) open(nextStarted());
        RecyclerView replies = detail.findViewById(R.id.comment_two_list_view);
        withText(replies, "坚持就是胜利");
        idle(500);
        assertEquals(10, replies.getAdapter().getItemCount());
        // a reply sent before the list is scrolled to its end shows at once, and once only after the last page
        detail.findViewById(R.id.comment_two_write_text).performClick();
        // A reply of only spaces is sent first; the single REPLY_COMMENT call counted below shows
        // it never reaches the backend.
        sendComment(detail, "  ");
        sendComment(detail, "说得对");
        // The sent reply appears at once, making 11 rows before the last page has loaded.
        waitUntil(() -> replies.getAdapter().getItemCount() == 11);
        waitUntil(() -> {
            // Scrolling to the end on every check is what asks for the last page. The total
            // settles at 12: ten loaded, one from the last page, and the sent reply, counted once.
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return replies.getAdapter().getItemCount() == 12;
        });
        withText(replies, "回复11");
        withText(replies, "说得对");
        idle(500);
        assertEquals(12, replies.getAdapter().getItemCount());
        // Exactly three reply-list requests and one reply request must reach the backend for all
        // of the above.
        assertEquals(3, backend.calls().stream().filter("COMMENT_REPLY_LIST"::equals).count());
        assertEquals(1, backend.calls().stream().filter("REPLY_COMMENT"::equals).count());
        // The stored reply carries article 1001, upcid 1 (the comment replied to), and the saved
        // user's openid, name and picture with the text.
        assertTrue(backend.state().get("comments").toString()
                .contains("\"artid\":\"1001\",\"upcid\":\"1\",\"openid\":\"oid_1002\",\"uname\":\"阿强\",\"upic\":\"http://img.site.example/head/1002.png\",\"content\":\"说得对\""));
    }
}
