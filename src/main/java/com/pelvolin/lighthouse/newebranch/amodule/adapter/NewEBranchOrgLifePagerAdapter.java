/*
 * Pager adapter that turns a list of meeting categories into tabs. For each position it builds a
 * news fragment from that category's sub-types and id, and it uses the category name as the tab
 * title. As a FragmentStatePagerAdapter it may destroy off-screen fragments and call getItem again
 * when the page returns.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOrgLifeNewsFragment;

import java.util.List;

/**
 * 组织生活：每个会议类别一页，页内再按子类别筛选
 */
public class NewEBranchOrgLifePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is held by reference, not copied, and getCount and the titles read it directly, so
     * notify the adapter after changing it; a null list fails in getCount.
     */
    private List<OrgLifeNewsTypeReply.ListBean> listTypes;

    public NewEBranchOrgLifePagerAdapter(List<OrgLifeNewsTypeReply.ListBean> listTypes, FragmentManager fm) {
        super(fm);
        this.listTypes = listTypes;
    }

    @Override
    public int getCount() {
        return listTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        OrgLifeNewsTypeReply.ListBean type = listTypes.get(position);
        // Position is an index into listTypes and must be below getCount.
        return NewEBranchOrgLifeNewsFragment.newInstance(type.list, type.classificationId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTypes.get(position).classificationName;
    }
}
