/*
 * Supplies one ViewPager page per category entry. getCount sizes the pager from the list, and
 * getItem builds a new fragment for a position from that entry's Art_typeid and Art_typename,
 * choosing the fragment class by the page type fixed at construction. getPageTitle labels the tab
 * with the same Art_typename. Because the class extends FragmentStatePagerAdapter, pages that
 * leave the retained range are destroyed and later rebuilt through getItem.
 */
package com.zenreren.zxyd.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenreren.zxyd.activity.fragment.content.HomeFragmentContent;
import com.zenreren.zxyd.activity.fragment.content.VideoFragmentContent;
import com.zenreren.zxyd.net.response.ArticleVideoTypeResponse;

import java.util.ArrayList;
import java.util.List;

/*
 * 按分类创建文章或视频列表页的ViewPager适配器
 * */
public class ArticleTypePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * One entry per page; a null argument is replaced by an empty list, which gives zero pages.
     */
    private List<ArticleVideoTypeResponse.DatasBean> list;
    /**
     * 0 selects article pages and 1 selects video pages; any other value falls back to article
     * pages.
     */
    private int pageType=0;
    public ArticleTypePagerAdapter(FragmentManager fm, List<ArticleVideoTypeResponse.DatasBean> list,int type) {
        super(fm);
        this.pageType=type;
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Both values are turned into strings by concatenating with "", so an entry whose
        // Art_typeid is 5 passes "5" to the fragment factory.
        return (pageType==0)?HomeFragmentContent.HomeFragmentFactory.newInstance(""+list.get(position).getArt_typeid(), "" + list.get(position).getArt_typename())
                :(pageType==1)? VideoFragmentContent.Companion.newInstance(""+list.get(position).getArt_typeid(), "" + list.get(position).getArt_typename())
                :HomeFragmentContent.HomeFragmentFactory.newInstance(""+list.get(position).getArt_typeid(), "" + list.get(position).getArt_typename());
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getArt_typename();
    }
}
