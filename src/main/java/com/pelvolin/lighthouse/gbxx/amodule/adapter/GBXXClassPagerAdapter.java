/*
 * Supplies a fixed number of tab pages, GBXXClassActivity.TAB_SIZE, and takes each page's fragment
 * and title from the activity by position.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassActivity;

public class GBXXClassPagerAdapter extends FragmentPagerAdapter {

    private GBXXClassActivity classActivity;

    public GBXXClassPagerAdapter(GBXXClassActivity activity,FragmentManager fm) {
        super(fm);
        classActivity=activity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // the activity must return the fragment for exactly that index.
        return classActivity.getFragByPosition(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classActivity.getTabTitle(position);
    }

    @Override
    public int getCount() {
        return GBXXClassActivity.TAB_SIZE;
    }
}
