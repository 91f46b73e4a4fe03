/*
 * Feeds a ViewPager with the fragments and tab titles of NewEBranchBriefMainActivity. The adapter
 * holds the activity and forwards each position to it, so the activity must return a fragment and
 * a title for every position from 0 to TAB_SIZE - 1.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchBriefMainActivity;

/**
 * describe : 简版分级别首页的Adapter
 */
public class NewEBranchMainBriefPagerAdapter extends FragmentPagerAdapter {
    private NewEBranchBriefMainActivity mNewEBranchBriefMainActivity;

    public NewEBranchMainBriefPagerAdapter(NewEBranchBriefMainActivity eBranchMainActivity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        mNewEBranchBriefMainActivity = eBranchMainActivity;
    }

    @Override
    public Fragment getItem(int position) {
        return mNewEBranchBriefMainActivity.getFragByPosition(position);
    }

    @Override
    public int getCount() {
        return NewEBranchBriefMainActivity.TAB_SIZE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab strip reads titles through this call, so a position the activity cannot name
        // shows whatever title the activity returns for it.
        return mNewEBranchBriefMainActivity.getTabTitle(position);
    }
}
