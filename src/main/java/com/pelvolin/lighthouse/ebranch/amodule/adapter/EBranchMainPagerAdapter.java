/*
 * Supplies the ebranch main pager's pages by asking the owning activity for the fragment at each
 * position, with the page count fixed at EBranchMainActivity.TAB_SIZE.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.activity.EBranchMainActivity;

public class EBranchMainPagerAdapter extends FragmentPagerAdapter {

    private EBranchMainActivity eBranchMainActivity;

    public EBranchMainPagerAdapter(EBranchMainActivity eBranchMainActivity, FragmentManager fm) {
        super(fm);
        this.eBranchMainActivity = eBranchMainActivity;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment creation or reuse is left to getFragByPosition in the activity.
        return eBranchMainActivity.getFragByPosition(position);
    }

    @Override
    public int getCount() {
        return EBranchMainActivity.TAB_SIZE;
    }
}
