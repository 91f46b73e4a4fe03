/*
 * Feeds a pager with one page fragment per page of a book, each built from that page's large image
 * URL. getItem creates fragments on demand by position. The page count always equals the current
 * size of the list passed in, which is held by reference.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.fragment.ReaderPageFragment;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanReaderPageReply;

import java.util.ArrayList;

/**
 * 阅读器图书阅读
 */
public class ReaderPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BookanReaderPageReply.PaperUrl> listData;

    public ReaderPageAdapter(FragmentManager fm, ArrayList<BookanReaderPageReply.PaperUrl> listData) {
        super(fm);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only paperBigUrl is handed to the fragment; no other field of the page entry is read
        // here.
        return ReaderPageFragment.newInstance(listData.get(position).paperBigUrl);
    }

}
