/*
 * Builds the pages of a horizontal pager in which each page is one row of up to three books, and
 * tapping a book opens the reader screen. The caller supplies a list of lists: the outer list
 * gives one page per element, and each inner list gives the books on that page. instantiateItem
 * creates the row, attaches it to the pager container and returns that same view as the page key.
 * isViewFromObject then matches that key, and destroyItem removes the view again.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;

import java.util.ArrayList;

/**
 * 首页顶部书架适配器
 */
public class ReaderMainTopPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, so the page count follows the list's current size.
     */
    private ArrayList<ArrayList<ReaderResourceInfo>> listData;

    public ReaderMainTopPagerAdapter(ArrayList<ArrayList<ReaderResourceInfo>> data) {
        listData = data;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        ArrayList<ReaderResourceInfo> listRecentBrowseData = listData.get(position);
        final Context context = view.getContext();
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        // The row is attached before the null check, so a page with no data still has a view in
        // the container for destroyItem to remove.
        view.addView(parent);
        if (listRecentBrowseData == null) {
            return parent;
        }
        // Weight 1 on every item splits the row width equally among the items actually added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Caps each page at three items: an inner list of five shows only its first three, and a
        // list of two shows two items that each take half the row.
        int itemSize = Math.min(listRecentBrowseData.size(), 3);
        //添加item
        for (int i = 0; i < itemSize; i++) {
            final ReaderResourceInfo readerResourceInfo = listRecentBrowseData.get(i);
            // An entry with id 0 is skipped without taking a slot, so a page of three whose second
            // id is 0 shows two items that share the row.
            if (readerResourceInfo.id == 0) {
                continue;
            }
            // The view is inflated with no parent, so the layout params given to addView below
            // decide its size in the row.
            View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_reader_resourcegrid, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole entry is passed under the key resourceInfo, the same key the
                    // ranking list uses to open the reader.
                    Intent intent = new Intent(context, ReaderPageActivity.class);
                    intent.putExtra("resourceInfo", readerResourceInfo);
                    context.startActivity(intent);
                }
            });
            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ImageView iv_bookcover = (ImageView) itemView.findViewById(R.id.iv_bookcover);
            tv_name.setText(readerResourceInfo.resourceName);
            ImageLoaderUtils.displayImage(context, readerResourceInfo.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);
            parent.addView(itemView, params);
        }
        return parent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
