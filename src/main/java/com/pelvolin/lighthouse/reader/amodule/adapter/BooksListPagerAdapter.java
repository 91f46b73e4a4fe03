/*
 * Supplies a FragmentStatePagerAdapter with pages that belong to a BooksList2Fragment. The page
 * count and each page title come from the tab list, while the page fragment itself is fetched from
 * the host fragment by position, so the list and the host must index their tabs the same way.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.reader.amodule.fragment.BooksList2Fragment;

import java.util.ArrayList;

public class BooksListPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab entries; only the second value of each pair, the title, is read here.
     */
    private ArrayList<Pair<Integer, CharSequence>> listTab;
    private BooksList2Fragment            mBooksList2Fragment;

    public BooksListPagerAdapter(ArrayList<Pair<Integer, CharSequence>> listTab, FragmentManager fm,
                                 BooksList2Fragment booksList2Fragment) {
        super(fm);
        this.listTab = listTab;
        this.mBooksList2Fragment = booksList2Fragment;
    }


    @Override
    public int getCount() {
        return listTab.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mBooksList2Fragment.getFragByPosition(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTab.get(position).second;
    }

}
