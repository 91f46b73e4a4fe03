/*
 * Supplies the second set of study tabs to a ViewPager by delegating each fragment to
 * getFragByPosition2 and each title to getTabTitle2 on OrgStudyMainFragment. The page count is
 * fixed at TAB_SIZE_2, so that fragment must handle positions 0 to TAB_SIZE_2 minus one.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyMainFragment;

public class OrgStudyMainPager2Adapter extends FragmentPagerAdapter {
    private OrgStudyMainFragment mOrgStudyMainFragment;

    public OrgStudyMainPager2Adapter(OrgStudyMainFragment orgStudyMainFragment, FragmentManager fm) {
        super(fm);
        this.mOrgStudyMainFragment = orgStudyMainFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position, so the owner's factory is not called on every page switch.
        return mOrgStudyMainFragment.getFragByPosition2(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mOrgStudyMainFragment.getTabTitle2(position);
    }

    @Override
    public int getCount() {
        return OrgStudyMainFragment.TAB_SIZE_2;
    }
}
