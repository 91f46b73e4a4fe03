/*
 * Supplies one newspaper page fragment per id in the given list, in list order, to a pager that
 * saves only the state of off-screen pages. The list is held by reference, so its size at each
 * getCount call sets the number of pages.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.fragment.ReaderNewspaperFragment;

import java.util.ArrayList;

/**
 * 阅读器期刊阅读适配器
 */
public class ReaderNewspaperAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Integer> listId;

    public ReaderNewspaperAdapter(FragmentManager fm, ArrayList<Integer> listId) {
        super(fm);
        this.listId = listId;
    }

    @Override
    public int getCount() {
        return listId.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ReaderNewspaperFragment.newInstance(listId.get(position));
    }
}
