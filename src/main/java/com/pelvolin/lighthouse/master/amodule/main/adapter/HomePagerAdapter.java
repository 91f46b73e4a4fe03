/*
 * Supplies the home ViewPager with fragments from MainFragment, with a page count and page-1 type
 * that depend on the user's city: when the login city is 枣庄市, or the location city is 枣庄市 and
 * nobody is logged in, there are 7 pages and page 1 is a ZaoZhuangNewsFragment, otherwise 10 pages
 * of NewsListSiteFragment. Every instantiated page is told to load.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelvolin.lighthouse.master.amodule.main.fragment.MainFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.NewsListSiteFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.ZaoZhuangNewsFragment;
import com.pelvolin.lighthouse.master.biz.UserMgr;

/**
 * 功能:首页ViewPager适配器
 */

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private MainFragment mainFragment;
    private int          mChildCount = 0;

    public HomePagerAdapter(MainFragment mainFragment, FragmentManager fm) {
        super(fm);
        this.mainFragment = mainFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String curCity = UserMgr.getLoginCity();
        String city = UserMgr.getLocationCity();
        // Same city test as getCount; the casts assume getFragByPosition returns the matching
        // fragment class, otherwise a ClassCastException is thrown.
        if ("枣庄市".equals(curCity) || ("枣庄市".equals(city) && !UserMgr.isLogin())) {
            if (position == 1) {
                ZaoZhuangNewsFragment zaoZhuangItem = (ZaoZhuangNewsFragment) super.instantiateItem(container, position);
                zaoZhuangItem.load();
                return zaoZhuangItem;
            }
        }

        NewsListSiteFragment item = (NewsListSiteFragment) super.instantiateItem(container, position);
        item.load();
        return item;
    }

    @Override
    public int getCount() {
        String curCity = UserMgr.getLoginCity();
        String city = UserMgr.getLocationCity();
        int siteSize = 10;
        if ("枣庄市".equals(curCity) || ("枣庄市".equals(city) && !UserMgr.isLogin())) {
            siteSize = 7;
        }
        return siteSize;
    }

    @Override
    public Fragment getItem(int position) {
        return mainFragment.getFragByPosition(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mainFragment.getTabTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a changed
        // count or page type is picked up.
        return POSITION_NONE;
    }
}
