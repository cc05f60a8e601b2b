/*
 * Checks the collect list reached from the mine page's menu, and the login tip shown when no user
 * is saved. The first test gives the saved user six collected ids, opens the first menu entry and
 * reads the rows with ArticleListTest's helpers: four on the first page, then two more after a
 * load-more. The second test launches without saving a user and expects the tip and no list
 * requests, both from the collect screen and from the main channel.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zenreren.zxyd.activity.collect.CollectActivity;
import com.zenreren.zxyd.activity.fragment.content.HomeFragmentContent;
import com.zenreren.zxyd.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** My collects, opened from the mine page's menu. */
@Config(qualifiers = "h4000dp")
public class CollectListTest extends AppTest {

    @Test
    public void collectsShowPageByPage() throws Exception {
        saveUser("oid_1001", 0);
        JsonArray collects = new JsonArray();
        // The expected rows follow the order of this id array, four on the first page and two on
        // the next.
        for (String id : new String[] {"1003", "2001", "1005", "1101", "1002", "1008"}) {
            collects.add(id);
        }
        // The collects go onto the first user in the backend state, the one saved just above.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().add("collects", collects);
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.main_tab_mine).performClick();
        RecyclerView[] menu = new RecyclerView[1];
        // The assignment inside the lambda keeps the menu view for use after the wait. The wait
        // ends only once the menu has laid out at least one entry.
        waitUntil(() -> (menu[0] = main.findViewById(R.id.mine_menu_list)) != null && menu[0].getChildCount() > 0);
        // The first menu entry is the one that opens CollectActivity.
        menu[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        CollectActivity collect = (CollectActivity) open(nextStarted());

        RecyclerView list = collect.findViewById(R.id.collect_list_view);
        ArticleListTest.waitRows(list, "春季出游去哪儿", "猫咪第一次见雪", "家常菜的十个小窍门", "手机电池为何越用越短");
        collect.onLoadmore();
        ArticleListTest.waitRows(list, "春季出游去哪儿", "猫咪第一次见雪", "家常菜的十个小窍门", "手机电池为何越用越短",
                "一碗面里的老手艺", "老街换新颜");
    }

    @Test
    public void withoutUserListsShowLoginTip() {
        // No user is saved in this test, so the collect screen shows "请先登录".
        launch(CollectActivity.class, null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        MainActivity main = launch(MainActivity.class, null);
        ArticleListTest.page(main, HomeFragmentContent.class, "101");
        // A count of two means the main screen's channel added its own login tip after the collect
        // screen's.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Neither screen asked the backend for a list while no user was saved.
        assertFalse(backend.calls().contains("COLLECT_LIST"));
        assertFalse(backend.calls().contains("ART_LIST"));
    }
}
