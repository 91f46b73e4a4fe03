/*
 * Feeds a pager that holds exactly one page, whose fragment and tab title come from the owning
 * main fragment through getFragByPosition2 and getTabTitle2. Since getCount returns 1, only
 * position 0 is ever requested.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOrgStudyMainFragment;

public class NewEBranchOrgStudyMainPager2Adapter extends FragmentPagerAdapter {
    private NewEBranchOrgStudyMainFragment mOrgStudyMainFragment;

    /**
     * orgStudyMainFragment must be non-null, because every getItem and getPageTitle call is
     * forwarded to it.
     */
    public NewEBranchOrgStudyMainPager2Adapter(NewEBranchOrgStudyMainFragment orgStudyMainFragment, FragmentManager fm) {
        super(fm);
        mOrgStudyMainFragment = orgStudyMainFragment;

    }

    @Override
    public Fragment getItem(int position) {
        return mOrgStudyMainFragment.getFragByPosition2(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mOrgStudyMainFragment.getTabTitle2(position);
    }


    @Override
    public int getCount() {
        return 1;
    }
}
