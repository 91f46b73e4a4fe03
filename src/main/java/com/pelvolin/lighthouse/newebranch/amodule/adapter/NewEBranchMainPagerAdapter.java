/*
 * Feeds a ViewPager with fragments from NewEBranchMainActivity, asking the activity for the
 * fragment at each position, with the fixed TAB_SIZE as the page count. No page titles are
 * supplied, so getPageTitle keeps the PagerAdapter default of null.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;

/**
 * describe : 新e支部首页的Adapter
 */
public class NewEBranchMainPagerAdapter extends FragmentPagerAdapter {
    private NewEBranchMainActivity eBranchMainActivity;

    public NewEBranchMainPagerAdapter(NewEBranchMainActivity eBranchMainActivity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.eBranchMainActivity = eBranchMainActivity;
    }

    @Override
    public Fragment getItem(int position) {
        return eBranchMainActivity.getFragByPosition(position);
    }

    @Override
    public int getCount() {
        return NewEBranchMainActivity.TAB_SIZE;
    }
}
