package com.zenreren.zxyd;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.entity.RefreshEvent;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppTest {

    public static class Refreshes {
        final List<String> tags = new ArrayList<>();

        @Subscribe
        public void on(RefreshEvent event) {
            tags.add(event.getTag());
        }
    }

    private static boolean shown(MainActivity main, int page, int tab) {
        return main.findViewById(page).getVisibility() == View.VISIBLE && main.findViewById(tab).isSelected();
    }

    @Test
    public void mainScreen() {
        saveUser("oid_1001", 0);
        MyApplication.Companion.setJgPushType("news");
        MyApplication.Companion.setJgPushUrl("http://news.site.example/art/1001.html?artid=1001");
        MyApplication.Companion.setJgPushSource("zx");
        MyApplication.Companion.setNeedEnterPushWeb(1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("btnId", "1")).setup();
        MainActivity main = c.get();
        assertTrue(shown(main, R.id.main_video_pager, R.id.main_tab_video));
        assertFalse(shown(main, R.id.main_article_pager, R.id.main_tab_article));

        Intent push = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), push.getComponent().getClassName());
        assertTrue(push.getStringExtra("loadUrl").startsWith("http://news.site.example/art/1001.html?artid=1001&os=android"));
        assertEquals(0, MyApplication.Companion.isNeedEnterPushWeb());

        ViewPager articles = main.findViewById(R.id.main_article_pager);
        waitUntil(() -> articles.getAdapter() != null);
        PagerAdapter channels = articles.getAdapter();
        assertEquals(2, channels.getCount());
        assertEquals("推荐", channels.getPageTitle(0));
        assertEquals("科技", channels.getPageTitle(1));
        waitUntil(() -> SharedPrefs.getInt2(app(), AppConfig.instance.getUserGuideKey(), 0) == 1);
        assertEquals("http://task.site.example/quest.html?openid=oid_1001",
                SharedPrefs.getString2(app(), AppConfig.instance.getQuestUrlKey(), ""));
        assertEquals("com.tencent.mm", SharedPrefs.getString2(app(), AppConfig.instance.getSpSettingOneKey(), ""));
        assertEquals("wx00000000000example", SharedPrefs.getString2(app(), AppConfig.instance.getSpSettingTwoKey(), ""));

        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            main.findViewById(R.id.main_tab_video).performClick();
            main.findViewById(R.id.main_tab_article).performClick();
            assertTrue(shown(main, R.id.main_article_pager, R.id.main_tab_article));
            main.findViewById(R.id.main_tab_article).performClick();
            assertEquals(List.of("video", "article"), refreshes.tags);
        } finally {
            EventBus.getDefault().unregister(refreshes);
        }

        main.findViewById(R.id.main_tab_quest).performClick();
        assertTrue(shown(main, R.id.main_quest_container, R.id.main_tab_quest));
        c.newIntent(new Intent(app(), MainActivity.class).putExtra("btnId", "3"));
        assertTrue(shown(main, R.id.main_mine_container, R.id.main_tab_mine));
        assertFalse(shown(main, R.id.main_article_pager, R.id.main_tab_article));
    }
}
