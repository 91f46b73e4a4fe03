/*
 * Pages through a list of image URLs, creating a fresh ZoomImageView for each page, adding it to
 * the container at full size and loading the URL into it; destroyItem removes that view again.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.zcolin.gui.ZoomImageView;

import java.util.List;

/**
 * 功能:图集ViewPager适配器
 */

public class NewsPhotoPagerAdapter extends PagerAdapter {
    private List<String> lstData;

    public NewsPhotoPagerAdapter(List<String> data) {
        this.lstData = data;
    }

    @Override
    public int getCount() {
        return lstData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so the view is compared
        // with that key directly.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView image = new ZoomImageView(container.getContext());
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoaderUtils.displayImage(container.getContext(), lstData.get(position), image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
