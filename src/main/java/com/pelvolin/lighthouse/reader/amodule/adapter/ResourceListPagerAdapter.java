/*
 * Drives a tabbed pager of resource lists, one tab per category, all sharing the resource type
 * given at construction. Each page fragment is created from that type and the category's id, and
 * each tab title is the category's name. The category list is held by reference, so the page count
 * and titles follow its current contents.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.fragment.ResourceListFragment;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;

import java.util.ArrayList;

/**
 * 期刊导航界面适配器
 */
public class ResourceListPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ReaderCategoryReply.ResourceItem> listCategory;
    private int resourceType;

    public ResourceListPagerAdapter(ArrayList<ReaderCategoryReply.ResourceItem> listCategory, int resourceType, FragmentManager fm) {
        super(fm);
        this.listCategory = listCategory;
        this.resourceType = resourceType;
    }

    @Override
    public int getCount() {
        return listCategory.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created on demand by position, and the pager saves only the state of pages
        // that are off screen.
        return ResourceListFragment.newInstance(resourceType, listCategory.get(position).id);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listCategory.get(position).name;
    }
}
