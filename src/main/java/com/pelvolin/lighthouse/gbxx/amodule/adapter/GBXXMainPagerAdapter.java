/*
 * Supplies the main activity's ViewPager with fragments: each page comes from
 * GBXXMainActivity.getFragByPosition and the page count is the activity's TAB_SIZE constant, so
 * both must agree on the valid positions 0 to TAB_SIZE - 1.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;

/**
 * 描述：GBXXMainActivity ViewPager的适配器
 */
public class GBXXMainPagerAdapter extends FragmentPagerAdapter {

    private GBXXMainActivity gbxxMainActivity;

    public GBXXMainPagerAdapter(GBXXMainActivity gbxxMainActivity, FragmentManager fm) {
        super(fm);
        this.gbxxMainActivity = gbxxMainActivity;
    }

    @Override
    public Fragment getItem(int pos) {
        return gbxxMainActivity.getFragByPosition(pos);
    }

    @Override
    public int getCount() {
        return GBXXMainActivity.TAB_SIZE;
    }
}
