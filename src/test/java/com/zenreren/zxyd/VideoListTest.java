package com.zenreren.zxyd;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenreren.zxyd.activity.fragment.content.VideoFragmentContent;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The video channel list in MainActivity's video pager. */
@Config(qualifiers = "h4000dp")
public class VideoListTest extends AppTest {

    @Test
    public void videoTabShowsFirstPageWithAdAndOpensRow() throws Exception {
        saveUser("oid_1001", 0);
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.main_tab_video).performClick();
        VideoFragmentContent videos = ArticleListTest.page(main, VideoFragmentContent.class, "201");
        RecyclerView list = videos.getView().findViewById(R.id.video_content_recycler_view);
        ArticleListTest.waitRows(list, "猫咪第一次见雪", "爸爸学跳广场舞", "AD", "小狗偷吃被抓包", "外卖小哥的绝技");

        // the row's address names its video: the detail shows its comment count and collects and comments on it
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebDetailActivity detail = (WebDetailActivity) open(nextStarted());
        waitUntil(() -> "1".contentEquals(((TextView) detail.findViewById(R.id.web_detail_comment_num_text)).getText()));
        detail.findViewById(R.id.web_detail_collect_layout).performClick();
        waitUntil(() -> backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("collects").toString().contains("\"2001\""));
        detail.findViewById(R.id.web_detail_write_layout).performClick();
        sendComment(detail, "好看");
        waitUntil(() -> backend.state().get("comments").toString().contains("\"artid\":\"2001\",\"upcid\":\"\",\"openid\":\"oid_1001\""));
    }

    @Test
    public void adRowZeroOnARefreshPlacesNoAdAndAnAnswerAfterLeavingIsDropped() throws Exception {
        saveUser("oid_1001", 0);
        backend.state().getAsJsonArray("list_ads").get(0).getAsJsonObject().addProperty("ad_row", "0");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_video).performClick();
        VideoFragmentContent videos = ArticleListTest.page(main.get(), VideoFragmentContent.class, "201");
        RecyclerView list = videos.getView().findViewById(R.id.video_content_recycler_view);
        ArticleListTest.waitRows(list, "猫咪第一次见雪", "爸爸学跳广场舞", "小狗偷吃被抓包", "外卖小哥的绝技");
        idle(1000);

        // the user leaves while the next page is on its way
        videos.onLoadmore();
        main.pause().stop().destroy();
        waitUntil(() -> backend.calls().stream().filter("VIDEO_LIST"::equals).count() == 2);
        Thread.sleep(300);
        idle(1000);
    }
}
