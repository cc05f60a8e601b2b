/*
 * Drives MainActivity's article channel "101" and the two list adapters against the JSON state
 * held by backend, and checks rows by the first text each row shows. page finds the channel's
 * fragment once its view exists. rows and firstText read each adapter position through its view
 * holder, and waitRows repeats that read until the rows match. The tests change backend.state()
 * under the backend lock, then trigger a load-more or a pull-to-refresh. render and price bind
 * every adapter position into a new holder that sits on no screen, and describe the chosen layout
 * and the spans on its price text.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;
import com.zenreren.zxyd.activity.fragment.content.HomeFragmentContent;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.DoWebViewActivity;
import com.zenreren.zxyd.activity.web.OtherWebDetailActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.adapter.ArticleListAdapter;
import com.zenreren.zxyd.adapter.VideoListAdapter;
import com.zenreren.zxyd.entity.AdBannerBean;
import com.zenreren.zxyd.entity.AdItem;
import com.zenreren.zxyd.net.response.ArtVideoListResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The article channel list in MainActivity's article pager (tall screen: every row is laid out). */
@Config(qualifiers = "h4000dp")
public class ArticleListTest extends AppTest {

    /** The pager page of the channel, once MainActivity has made it. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> cls, String typeId) {
        // A one-slot array lets the lambda passed to waitUntil hand the matching fragment back
        // out, since a lambda cannot assign a local variable.
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A match needs the right class, a "typeId" argument equal to the channel id, and
                // a created view, so callers can use getView().findViewById at once. If several
                // fragments match, the last one in the manager's list wins.
                if (cls.isInstance(f) && typeId.equals(f.getArguments().getString("typeId")) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** What each row shows first: the title, "AD" for a placed ad, the up-look banner's text. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // The loop runs over the adapter's item count, not the laid-out children, so the result
        // always has one entry per item. A position with no holder yet appears as null, which is
        // why the class asks for a tall screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? null : firstText(holder.itemView));
        }
        return rows;
    }

    /**
     * Walks the views depth-first in child order and returns the text of the first TextView it
     * meets, even when that text is empty. It returns null only when the subtree holds no
     * TextView.
     */
    static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * The whole list is compared, order included, so an extra, missing or moved row keeps the wait
     * going. The rows are read once more after the match and returned.
     */
    static List<String> waitRows(RecyclerView list, String... expected) {
        waitUntil(() -> rows(list).equals(Arrays.asList(expected)));
        return rows(list);
    }

    @Test
    public void channelLoadsPagesRefreshesPlacesAdAndOpensRows() throws Exception {
        saveUser("oid_1001", 0);
        MainActivity main = launch(MainActivity.class, null);
        HomeFragmentContent home = page(main, HomeFragmentContent.class, "101");
        RecyclerView list = home.getView().findViewById(R.id.home_content_recycler_view);
        // first page: 4 items, the ad at ad_row 3
        waitRows(list, "城市夜跑的人越来越多", "一碗面里的老手艺", "AD", "春季出游去哪儿", "旧书店里的新生意");

        // Calling onLoadmore directly asks for the next page without scrolling. The five new rows
        // get their own ad as their third row, so ad_row counts within each page.
        home.onLoadmore();
        waitRows(list, "城市夜跑的人越来越多", "一碗面里的老手艺", "AD", "春季出游去哪儿", "旧书店里的新生意",
                "家常菜的十个小窍门", "小区里的共享菜园", "AD", "骑行三千公里的父子", "老街换新颜");

        // a newer item on top of the channel: the refresh returns it above the up-look banner
        synchronized (backend) {
            // Builds a new array with the copied item first, then every existing item, so the copy
            // becomes the channel's newest item. deepCopy keeps the id and title changes off item
            // 1 itself.
            JsonArray items = new JsonArray();
            JsonObject newer = backend.state().getAsJsonArray("items").get(1).getAsJsonObject().deepCopy();
            newer.addProperty("art_id", "1000");
            newer.addProperty("art_title", "今天的新消息");
            items.add(newer);
            items.addAll(backend.state().getAsJsonArray("items"));
            backend.state().add("items", items);
        }
        ((SpringView) home.getView().findViewById(R.id.home_content_spring_view)).callFresh();
        // The wait checks only the top row, because the rows below may still be changing while the
        // refresh settles.
        waitUntil(() -> "今天的新消息".equals(rows(list).get(0)));
        // After the refresh the new item leads, the up-look banner marks where the previous top
        // was, and the ad takes the third row, ahead of the earlier first article.
        assertEquals(Arrays.asList("今天的新消息", "上次看到这里，点击刷新", "AD", "城市夜跑的人越来越多"), rows(list).subList(0, 4));
        // the re-laid-out ads are reported seen once each
        idle(1000);
        // Each ad row now in the list must match exactly one "exposure" report; for example, two
        // AD rows need two reports. A duplicate or a missing report breaks the equality.
        assertEquals(rows(list).stream().filter("AD"::equals).count(), adReports().stream().filter("1 list exposure 1 gdt"::equals).count());

        // Each pair is a row title and the activity class its tap must start: three different
        // articles lead to three different detail screens.
        Object[][] taps = {{"城市夜跑的人越来越多", WebDetailActivity.class}, {"春季出游去哪儿", OtherWebDetailActivity.class},
                {"老街换新颜", DoWebViewActivity.class}};
        for (Object[] tap : taps) {
            // indexOf picks the first row with that title, and its holder must exist, which the
            // tall screen ensures.
            list.findViewHolderForAdapterPosition(rows(list).indexOf(tap[0])).itemView.performClick();
            assertEquals(((Class<?>) tap[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    /**
     * The first page's four titles without the ad, in list order.
     */
    static final String[] PAGE1 = {"城市夜跑的人越来越多", "一碗面里的老手艺", "春季出游去哪儿", "旧书店里的新生意"};

    /** The ad reports the backend has stored, as "image_model ad_pos ad_action sdk_type adgroup". */
    List<String> adReports() {
        // The state is read under the same lock the tests hold while changing it. The five fields
        // are joined by single spaces, so "1 list exposure 1 gdt" reads as image_model 1, ad_pos
        // list, ad_action exposure, sdk_type 1, adgroup gdt.
        List<String> reports = new ArrayList<>();
        synchronized (backend) {
            for (JsonElement e : backend.state().getAsJsonArray("ad_reports")) {
                JsonObject r = e.getAsJsonObject();
                reports.add(String.join(" ", r.get("image_model").getAsString(), r.get("ad_pos").getAsString(),
                        r.get("ad_action").getAsString(), r.get("sdk_type").getAsString(), r.get("adgroup").getAsString()));
            }
        }
        return reports;
    }

    @Test
    public void listAdReportsExposureAndClick() {
        saveUser("oid_1001", 0);
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = page(main, HomeFragmentContent.class, "101").getView().findViewById(R.id.home_content_recycler_view);
        waitUntil(() -> rows(list).contains("AD"));
        // The exposure report is awaited before the tap, so the click report below cannot be
        // mistaken for the first one seen.
        waitUntil(() -> adReports().contains("1 list exposure 1 gdt"));
        ViewGroup ad = list.findViewHolderForAdapterPosition(rows(list).indexOf("AD")).itemView.findViewById(R.id.art_list_ad_gdt_container);
        // The click goes to the first child the gdt container holds, not to the row itself.
        ad.getChildAt(0).performClick();
        waitUntil(() -> adReports().contains("1 list click 1 gdt"));
    }

    @Test
    public void adRowBeyondTheListOrOfAnotherGroupIsNotPlacedWithinIs() {
        saveUser("oid_1001", 0);
        // The first list ad gets ad_row 5, one past the four rows of the first page. A copy in
        // group "csj" at row 2 is added beside it. Neither may be placed.
        JsonObject ad = backend.state().getAsJsonArray("list_ads").get(0).getAsJsonObject();
        JsonObject other = ad.deepCopy();
        other.addProperty("ad_group", "csj");
        other.addProperty("ad_row", "2");
        backend.state().getAsJsonArray("list_ads").add(other);
        ad.addProperty("ad_row", "5");
        MainActivity main = launch(MainActivity.class, null);
        HomeFragmentContent home = page(main, HomeFragmentContent.class, "101");
        RecyclerView list = home.getView().findViewById(R.id.home_content_recycler_view);
        waitRows(list, PAGE1);
        idle(1000);
        assertEquals(Arrays.asList(PAGE1), rows(list));
        // With no ad placed, no AD_UPLOAD call reaches the backend.
        assertFalse(backend.calls().contains("AD_UPLOAD"));

        // on load-more ad_row counts from the first row of the new page
        synchronized (backend) {
            // With ad_row 1, the ad becomes the first row of the second page, the fifth row
            // overall.
            ad.addProperty("ad_row", "1");
        }
        home.onLoadmore();
        waitRows(list, PAGE1[0], PAGE1[1], PAGE1[2], PAGE1[3], "AD", "家常菜的十个小窍门", "小区里的共享菜园", "骑行三千公里的父子", "老街换新颜");
    }

    int listCalls() {
        // Counts how many times the backend has served the article list so far.
        return (int) backend.calls().stream().filter("ART_LIST"::equals).count();
    }

    @Test
    public void pageMovesOnlyForPagesAskedForAndAnAnswerAfterLeavingIsDropped() throws Exception {
        saveUser("oid_1001", 0);
        // Dropping 1006, 1007 and 1008 leaves five articles: a page of four, then a page of one.
        // With the ads removed, no row is added between them.
        synchronized (backend) { // five articles and no ads in the channel: two pages, too few rows to load more by themselves
            JsonArray items = new JsonArray();
            for (JsonElement e : backend.state().getAsJsonArray("items")) {
                if (!Arrays.asList("1006", "1007", "1008").contains(e.getAsJsonObject().get("art_id").getAsString())) {
                    items.add(e);
                }
            }
            backend.state().add("items", items);
            backend.state().add("list_ads", new JsonArray());
        }
        // The controller is kept so the test can pause, stop and destroy the activity later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragmentContent home = page(main.get(), HomeFragmentContent.class, "101");
        RecyclerView list = home.getView().findViewById(R.id.home_content_recycler_view);
        waitRows(list, PAGE1);
        String[] twoPages = {PAGE1[0], PAGE1[1], PAGE1[2], PAGE1[3], "家常菜的十个小窍门"};

        // a second pull-up while a page is loading asks for no other page
        int asked = listCalls();
        // Two pull-ups in a row: the check below allows exactly one more ART_LIST call, even 300
        // ms after the second page shows.
        home.onLoadmore();
        home.onLoadmore();
        waitRows(list, twoPages);
        Thread.sleep(300);
        assertEquals(asked + 1, listCalls());

        // a refresh that fails leaves the page alone: the next pull-up asks for the page after the last one shown
        JsonArray channels = backend.state().getAsJsonArray("channels");
        synchronized (backend) {
            backend.state().add("channels", new JsonArray());
        }
        ((SpringView) home.getView().findViewById(R.id.home_content_spring_view)).callFresh();
        waitUntil(() -> "unknown channel: 101".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend) {
            backend.state().add("channels", channels);
        }
        // The failed refresh still counted as a list call (asked + 2). This pull-up (asked + 3)
        // asks for the page after the second, which is empty, so the rows stay as they were.
        home.onLoadmore();
        waitUntil(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(twoPages), rows(list));

        // the user leaves while a page is on its way
        home.onLoadmore();
        // The activity is destroyed while the fourth list call since asked is still on its way.
        main.pause().stop().destroy();
        // The wait for call asked + 4 and the sleep and idle after it let the late answer arrive.
        // The test passes only if that answer is handled without an error.
        waitUntil(() -> listCalls() == asked + 4);
        Thread.sleep(300);
        idle(1000);
    }

    static ArtVideoListResponse.DatasBean bean(JsonArray items, String id) {
        // Looks the item up by art_id and turns it into the bean the adapters take. A missing id
        // fails with an AssertionError naming that id.
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("art_id").getAsString().equals(id)) {
                return new Gson().fromJson(e, ArtVideoListResponse.DatasBean.class);
            }
        }
        throw new AssertionError(id);
    }

    /** Each row's layout and its price text with the spans on it. */
    static List<String> render(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position gets a new holder, with a detached FrameLayout as parent and the
            // position's own view type, so each row is rendered whether or not it would be on
            // screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app()), adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            // A row root without an id is written "none"; otherwise its layout's resource entry
            // name is followed by the price description.
            rows.add((row.getId() == View.NO_ID ? "none" : app().getResources().getResourceEntryName(row.getId())) + price(row));
        }
        return rows;
    }

    static String price(View view) {
        // A price view is a TextView whose id's resource entry name ends in "price". Its text is
        // written as " 'text'", followed by each span: " bold " or " style " for a StyleSpan, and
        // " #RRGGBB " for any other span, then the text the span covers.
        if (view instanceof TextView && view.getId() != View.NO_ID && app().getResources().getResourceEntryName(view.getId()).endsWith("price")) {
            CharSequence text = ((TextView) view).getText();
            StringBuilder b = new StringBuilder(" '").append(text).append("'");
            if (text instanceof Spanned) {
                Spanned s = (Spanned) text;
                for (CharacterStyle span : s.getSpans(0, s.length(), CharacterStyle.class)) {
                    // Masking with 0xFFFFFF drops the alpha byte, so an opaque red 0xFFFF0000
                    // prints as #FF0000. A span that is neither a StyleSpan nor a
                    // ForegroundColorSpan fails the cast.
                    b.append(span instanceof StyleSpan ? (((StyleSpan) span).getStyle() == Typeface.BOLD ? " bold " : " style ")
                            : String.format(" #%06X ", ((ForegroundColorSpan) span).getForegroundColor() & 0xFFFFFF))
                            .append(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)));
                }
            }
            return b.toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String price = price(((ViewGroup) view).getChildAt(i));
                // A found price always holds at least its quotes, so only "" means "keep searching
                // the next child".
                if (!price.isEmpty()) {
                    return price;
                }
            }
        }
        return "";
    }

    @Test
    public void rowTypesAndPriceStyling() {
        // This test launches no screen and builds the adapters straight from the backend's items.
        JsonArray items = backend.state().getAsJsonArray("items");
        List<Object> list = new ArrayList<>();
        for (String id : new String[] {"1001", "1002", "1004", "2001", "2002"}) {
            list.add(bean(items, id));
        }
        // The banner bean renders the up-look layout. The ad item renders a row whose root has no
        // id, hence "none".
        list.add(new AdBannerBean("art"));
        list.add(new AdItem("gdt"));
        assertEquals(Arrays.asList(
                "item_art_list_three_layout '阅读奖励10金币' bold 励10金 #FF0000 励10金", // M_TT_PB3, read_bold "1"
                "item_art_list_small_right_layout ''", // M_TL_PR, no read_desc
                "item_art_list_small_right_layout ''", // any other picmode
                "item_art_list_video_layout '看视频得5金币' bold 得5金 #FF0000 得5金", // art_classify "1"
                "item_art_list_video_layout '看视频得6金币' #FF0000 得6金", // read_bold "0": red, not bold
                "item_list_up_look_layout", "none"), render(new ArticleListAdapter(app(), list)));

        // The same two video items go through VideoListAdapter. They get its own layout but the
        // same price styling, and the banner comes last.
        List<Object> videos = new ArrayList<>(Arrays.asList(bean(items, "2001"), bean(items, "2002"), new AdBannerBean("art")));
        assertEquals(Arrays.asList("item_video_list_layout '看视频得5金币' bold 得5金 #FF0000 得5金",
                "item_video_list_layout '看视频得6金币' #FF0000 得6金", "item_list_up_look_layout"),
                render(new VideoListAdapter(app(), videos)));

        // a three-picture row bound again to an article with one picture keeps none of the earlier pictures
        JsonObject onePicture = items.get(0).getAsJsonObject().deepCopy();
        // Index 2 is removed before index 1 so the second removal still hits the intended entry.
        // One picture is left.
        onePicture.getAsJsonArray("art_pic").remove(2);
        onePicture.getAsJsonArray("art_pic").remove(1);
        ArticleListAdapter adapter = new ArticleListAdapter(app(), Arrays.asList(bean(items, "1001"), new Gson().fromJson(onePicture, ArtVideoListResponse.DatasBean.class)));
        // One holder, made with the view type of the one-picture copy, is bound first to the
        // three-picture article and then to the copy, as a reused holder would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app()), adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 0);
        ImageView second = holder.itemView.findViewById(R.id.item_art_list_three_image1);
        // Puts a drawable in the second picture slot, as if that article's picture had loaded
        // there.
        second.setImageDrawable(new ColorDrawable(Color.RED)); // the picture that came
        adapter.bindViewHolder(holder, 1);
        // Binding the one-picture article must leave the second slot empty rather than showing the
        // earlier drawable.
        assertNull(second.getDrawable());
    }
}
