/*
 * Backs the main ViewPager with MainActivity.TAB_SIZE pages, each fragment obtained from
 * MainActivity.getFragByPosition; FragmentPagerAdapter calls getItem only when the FragmentManager
 * holds no fragment for that position yet.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;

/**
 * 功能:主页面ViewPager适配器
 */

public class MainPagerAdapter extends FragmentPagerAdapter {
    private MainActivity mainActivity;

    public MainPagerAdapter(MainActivity mainActivity, FragmentManager fm) {
        super(fm);
        this.mainActivity = mainActivity;
    }

    @Override
    public Fragment getItem(int position) {
        return mainActivity.getFragByPosition(position);
    }

    @Override
    public int getCount() {
        return MainActivity.TAB_SIZE;
    }
}
