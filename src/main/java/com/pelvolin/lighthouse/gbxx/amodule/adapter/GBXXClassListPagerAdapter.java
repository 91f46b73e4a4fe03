/*
 * Supplies tab pages to a ViewPager. The page count and titles come from listTab, while each
 * page's fragment is requested from the owning GBXXClassListFragment by position. listTab's order
 * must therefore match the positions that fragment serves.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassListFragment;

import java.util.ArrayList;

/**
 * 功能：班级的 Pagers adapter
 */
public class GBXXClassListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Owner fragment that builds each page's fragment; this adapter keeps no fragments of its own.
     */
    private GBXXClassListFragment mGBXXClassFragment;

    /**
     * int:id
     * CharSequence:显示的名字
     */
    private ArrayList<Pair<Integer, CharSequence>> listTab;

    /**
     * listTab is kept by reference, so the caller's list decides getCount and the titles.
     */
    public GBXXClassListPagerAdapter(ArrayList<Pair<Integer, CharSequence>> listTab, FragmentManager fm, GBXXClassListFragment fragment) {
        super(fm);
        this.listTab = listTab;
        mGBXXClassFragment = fragment;
    }

    @Override
    public int getCount() {
        return listTab.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mGBXXClassFragment.getFragmentByPos(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only the CharSequence half of the pair is used here; the Integer id is not read.
        return listTab.get(position).second;
    }

}
