/*
 * Backs a view pager of class-list tabs. The page count and titles come from the tab list of id
 * and title pairs, and each page fragment comes from DYJYClassListFragment.getFragmentByPos.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.dyjy.fragment.DYJYClassListFragment;

import java.util.ArrayList;

public class DYJYClassListPagerAdapter extends FragmentStatePagerAdapter {
    private DYJYClassListFragment mDYJYClassFragment;
    /**
     * Each pair's second element is the tab title. The list size sets the number of pages.
     */
    private ArrayList<Pair<Integer, CharSequence>> listTab;


    public DYJYClassListPagerAdapter(ArrayList<Pair<Integer, CharSequence>> listTab, FragmentManager fm, DYJYClassListFragment mDYJYClassFragment) {
        super(fm);
        this.listTab = listTab;
        this.mDYJYClassFragment = mDYJYClassFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter can destroy pages that go off screen and call this again when
        // they return.
        return mDYJYClassFragment.getFragmentByPos(position);
    }

    @Override
    public int getCount() {
        return listTab.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be within listTab, or the ArrayList get throws.
        return listTab.get(position).second;
    }


}
