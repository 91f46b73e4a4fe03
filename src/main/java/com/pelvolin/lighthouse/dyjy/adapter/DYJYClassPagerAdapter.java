/*
 * Supplies the fragments and tab titles for the class screen's view pager. It asks
 * DYJYClassActivity for both, and the page count is fixed by its TAB_SIZE constant.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.dyjy.activity.DYJYClassActivity;

public class DYJYClassPagerAdapter extends FragmentPagerAdapter {
    private DYJYClassActivity mDYJYClassActivity;

    public DYJYClassPagerAdapter(DYJYClassActivity mDYJYClassActivity, FragmentManager fm) {
        super(fm);
        this.mDYJYClassActivity = mDYJYClassActivity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when a page's fragment is not already attached to
        // the manager.
        return mDYJYClassActivity.getFragByPosition(position);
    }

    @Override
    public int getCount() {
        // The count is a constant, so getFragByPosition and getTabTitle must handle every index
        // from 0 up to TAB_SIZE minus one.
        return DYJYClassActivity.TAB_SIZE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDYJYClassActivity.getTabTitle(position);
    }
}
