/*
 * Drives the reader main screen's ViewPager with a fixed number of pages, TAB_SIZE, and
 * ReaderMain2Activity supplies the page fragment for each position.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.activity.ReaderMain2Activity;

/**
 * FragmentPagerAdapter keeps each created page fragment in the manager, so getItem is asked only
 * the first time a position is shown.
 */
public class ReaderMainPagerAdapter extends FragmentPagerAdapter {
    private ReaderMain2Activity readerMainActivity;

    public ReaderMainPagerAdapter(ReaderMain2Activity readerMainActivity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.readerMainActivity = readerMainActivity;
    }

    @Override
    public Fragment getItem(int position) {
        return readerMainActivity.getFragByPosition(position);
    }

    @Override
    public int getCount() {
        return ReaderMain2Activity.TAB_SIZE;
    }
}
