/*
 * Feeds a bookshelf ViewPager: the tab list fixes how many pages exist and what their titles are,
 * and BookshelfFragment hands back the fragment for each position when the state pager asks for
 * one.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.reader.amodule.fragment.BookshelfFragment;

import java.util.ArrayList;

public class BookshelfPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Pair<Integer, CharSequence>> listTab;
    private BookshelfFragment frag;

    public BookshelfPagerAdapter(ArrayList<Pair<Integer, CharSequence>> listTab, FragmentManager fm, BookshelfFragment frag) {
        super(fm);
        this.listTab = listTab;
        this.frag = frag;
    }

    @Override
    public int getCount() {
        return listTab.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called by the pager only when a page must be created or restored; the page is whatever
        // fragment the host returns for this index.
        return frag.getFragmentByPos(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTab.get(position).second;
    }
}
