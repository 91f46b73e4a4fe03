/*
 * Serves the collect screen's tab pager from a list of (Integer, title) pairs: the list size sets
 * the page count and each pair's second element is the tab title. Page fragments are not built
 * here but asked from the owning CollectActivity by position.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;

import java.util.ArrayList;

public class CollectPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Pair<Integer, CharSequence>> listTab;
    private CollectActivity                        context;

    /**
     * 构造函数
     */
    public CollectPagerAdapter(ArrayList<Pair<Integer, CharSequence>> tab, FragmentManager fm, CollectActivity collectActivity) {
        super(fm);
        this.listTab = tab;
        context = collectActivity;
    }

    @Override
    public int getCount() {
        return listTab.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTab.get(position).second;
    }

    @Override
    public Fragment getItem(int position) {
        // The activity's fragment for each position must match the pair at the same index in
        // listTab, or titles and pages drift apart.
        return context.getFragmentByPos(position);
    }
}
