/*
 * Feeds the main learning screen's ViewPager, taking its page count from the activity's TAB_SIZE
 * constant and each page fragment from the activity's getFragByPosition, so the activity decides
 * which fragment appears on each tab.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;

/**
 * 我的学习viewPager适配器
 */

public class DYJYMainPagerAdapter extends FragmentPagerAdapter {

    private DYJYMainActivity dyjyMainActivity;

    public DYJYMainPagerAdapter(DYJYMainActivity dyjyMainActivity, FragmentManager fm) {
        super(fm);
        this.dyjyMainActivity = dyjyMainActivity;
    }

    @Override
    public int getCount() {
        // The count is fixed, so the activity must return a fragment for every position from 0 to
        // TAB_SIZE minus one.
        return DYJYMainActivity.TAB_SIZE;
    }

    @Override
    public Fragment getItem(int position) {
        return dyjyMainActivity.getFragByPosition(position);
    }
}
