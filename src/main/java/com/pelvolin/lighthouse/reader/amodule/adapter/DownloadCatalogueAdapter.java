/*
 * Binds catalogue entries for a downloaded book, choosing the row layout from the entry level and
 * printing page numbers offset by the start value given at construction.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 下载图书目录界面
 */
public class DownloadCatalogueAdapter extends BaseRecyclerAdapter<BookanCatalogueReply.Data> {
    /**
     * Added to each entry's page to get the number shown; e.g. page 4 with start 2 shows 6, and
     * page 1 with start -3 leaves the cell empty.
     */
    private int start;

    public DownloadCatalogueAdapter(int start) {
        this.start = start;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).level;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, BookanCatalogueReply.Data item) {
        TextView tvCatalogueName = getView(holder, R.id.tv_name);
        TextView tvPage = getView(holder, R.id.tv_page);
        tvCatalogueName.setText(item.name);
        if (item.level == 2) {
            if (item.page + start >= 0) {
                tvPage.setText(item.page + start + "");
            } else {
                tvPage.setText(null);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == 1 ? R.layout.recycler_item_reader_catalague_1 : R.layout.recycler_item_reader_catalague_2;
    }
}
