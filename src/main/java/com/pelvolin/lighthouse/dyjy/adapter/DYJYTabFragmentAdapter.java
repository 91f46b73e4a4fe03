/*
 * Builds one comment-list fragment for each title string when it is created and shows them as
 * ViewPager pages, with each string used both to create its fragment and as its tab title.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.dyjy.fragment.DYJYZaoZhuangMyCommentFragment;

import java.util.ArrayList;
import java.util.List;

//评论列表动态加载适配器
public class DYJYTabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Holds the fragment that getItem returned most recently.
     */
    private Fragment fragment;
    private List<String> data = new ArrayList<>();
    public List<Fragment> fragmentList = new ArrayList<>();

    public DYJYTabFragmentAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        data = list;
        initFragment();

    }

    /**
     * Each call appends one fragment per title, so the constructor's single call keeps
     * fragmentList in step with data by index.
     */
    public void initFragment() {
        for (int i = 0; i < data.size(); i++) {
            fragmentList.add(DYJYZaoZhuangMyCommentFragment.newInstance(data.get(i)));
        }
     }
    @Override
    public int getCount() {
        // Page count and titles both come from data, so positions line up with fragmentList.
        return  data.size();
    }

    @Override
    public Fragment getItem(int position) {
        fragment = fragmentList.get(position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position);
    }
}
