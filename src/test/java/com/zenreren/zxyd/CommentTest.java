package com.zenreren.zxyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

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

        rows.getChildAt(0).performClick();
        CommentTwoActivity detail = (CommentTwoActivity) open(nextStarted());
        RecyclerView replies = detail.findViewById(R.id.comment_two_list_view);
        withText(replies, "坚持就是胜利");
        detail.findViewById(R.id.comment_two_write_text).performClick();
        sendComment(detail, "  ");
        sendComment(detail, "说得对");
        withText(replies, "说得对");
        assertEquals(2, replies.getAdapter().getItemCount());
        assertEquals(1, backend.calls().stream().filter("REPLY_COMMENT"::equals).count());
        assertTrue(backend.state().get("comments").toString()
                .contains("\"artid\":\"1001\",\"upcid\":\"1\",\"openid\":\"oid_1002\",\"uname\":\"阿强\",\"upic\":\"http://img.site.example/head/1002.png\",\"content\":\"说得对\""));
    }
}
