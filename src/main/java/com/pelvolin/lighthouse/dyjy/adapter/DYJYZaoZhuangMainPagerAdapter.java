/*
 * Supplies the pages of the course screen's ViewPager, taking the page count from the activity's
 * TAB_SIZE constant and each fragment from getFragByPosition, so the activity alone decides what
 * appears on each tab.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangMainActivity;

/**
 * 我的学习viewPager适配器
 */

public class DYJYZaoZhuangMainPagerAdapter extends FragmentPagerAdapter {

    private DYJYZaoZhuangMainActivity dyjyZaoZhuangMainActivity;

    public DYJYZaoZhuangMainPagerAdapter(DYJYZaoZhuangMainActivity dyjyZaoZhuangMainActivity, FragmentManager fm) {
        super(fm);
        this.dyjyZaoZhuangMainActivity = dyjyZaoZhuangMainActivity;
    }

    @Override
    public int getCount() {
        return DYJYZaoZhuangMainActivity.TAB_SIZE;
    }

    @Override
    public Fragment getItem(int position) {
        // The activity must return a fragment for every position below TAB_SIZE, because the
        // adapter has no fallback.
        return dyjyZaoZhuangMainActivity.getFragByPosition(position);
    }
}
