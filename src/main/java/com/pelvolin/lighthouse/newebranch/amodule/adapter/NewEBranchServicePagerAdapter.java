/*
 * Supplies a tabbed pager with one page per entry in a fixed list of code and title pairs. Each
 * page is a NewEBranchServiceListFragment created with that entry's code, and the tab shows the
 * entry's title.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchServiceListFragment;

import java.util.ArrayList;
import java.util.List;

public class NewEBranchServicePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab order is list order, not code order: "000003" comes second and "000002" third. getCount,
     * getItem and getPageTitle all index this list, so they stay in step.
     */
    private List<Pair<String, String>> list = new ArrayList<Pair<String, String>>() {
        {
            add(Pair.create("000001", "服务发展"));
            add(Pair.create("000003", "服务党员"));
            add(Pair.create("000002", "服务群众"));
            add(Pair.create("000004", "主题党日"));
        }
    };

    public NewEBranchServicePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may call this again for a position whose fragment it
        // discarded, and each call builds a fresh fragment from the code.
        return NewEBranchServiceListFragment.newInstance(list.get(position).first);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).second;
    }
}
