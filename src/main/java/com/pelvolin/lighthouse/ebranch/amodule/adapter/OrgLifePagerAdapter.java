/*
 * Turns a list of top-level categories into pager pages: the page count is the list size, each
 * title is the category name, and each page fragment is built from that category's own sub-list
 * and id.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLifeNewsFragment;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;

import java.util.ArrayList;

/**
 * 组织生活：每个顶级会议类别一页，页内再按子类别筛选
 */
public class OrgLifePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<OrgLifeNewsTypeReply.ListBean> listTypes;

    public OrgLifePagerAdapter(ArrayList<OrgLifeNewsTypeReply.ListBean> listTypes, FragmentManager fm) {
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
        // FragmentStatePagerAdapter calls this whenever a page needs a new fragment, so every call
        // builds a fresh instance instead of reusing one.
        return OrgLifeNewsFragment.newInstance(type.list, type.classificationId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTypes.get(position).classificationName;
    }
}
