/*
 * Feeds the message screen's ViewPager by asking the owning MessageMainActivity for everything.
 * The page count is the fixed TAB_SIZE, and each page's fragment and title come from that
 * activity. FragmentStatePagerAdapter may drop pages and ask for them again, so getFragByPosition
 * can be called more than once for the same position.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.master.amodule.personal.message.activity.MessageMainActivity;

public class MessageMainPagerAdapter extends FragmentStatePagerAdapter {

    private MessageMainActivity context;

    public MessageMainPagerAdapter(FragmentManager fm, MessageMainActivity context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return MessageMainActivity.TAB_SIZE;
    }

    @Override
    public Fragment getItem(int position) {
        return context.getFragByPosition(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getTabTitle(position);
    }

}
