/*
 * Creates one SpecialSubjectNewsFragment page per channel, passing that channel's id together with
 * the shared topic id, and uses each channel's title as the tab text. It keeps the caller's list
 * rather than a copy, so later changes to that list change the page count.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.master.amodule.specialsubject.fragment.SpecialSubjectNewsFragment;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectTypeBean;

import java.util.ArrayList;

public class SpecialSubjectPagerAdapter extends FragmentStatePagerAdapter {

    private String                          topicId;
    private ArrayList<SpecialSubjectTypeBean> list;

    public SpecialSubjectPagerAdapter(ArrayList<SpecialSubjectTypeBean> list, String topicId, FragmentManager fm) {
        super(fm);
        this.topicId = topicId;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {

        // A state pager adapter may destroy and recreate pages, so each page is built through
        // newInstance with its ids stored as arguments.
        return SpecialSubjectNewsFragment.newInstance(list.get(position).id, topicId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).title;
    }
}
