package com.zenreren.zxyd;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.zenreren.zxyd.activity.fragment.content.VideoFragmentContent;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The video channel list in MainActivity's video pager. */
@Config(qualifiers = "h4000dp")
public class VideoListTest extends AppTest {

    @Test
    public void videoTabShowsFirstPageWithAdAndOpensRow() {
        saveUser("oid_1001", 0);
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.main_tab_video).performClick();
        VideoFragmentContent videos = ArticleListTest.page(main, VideoFragmentContent.class, "201");
        RecyclerView list = videos.getView().findViewById(R.id.video_content_recycler_view);
        ArticleListTest.waitRows(list, "猫咪第一次见雪", "爸爸学跳广场舞", "AD", "小狗偷吃被抓包", "外卖小哥的绝技");

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(WebDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
