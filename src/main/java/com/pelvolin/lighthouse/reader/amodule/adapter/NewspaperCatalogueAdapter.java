/*
 * Lists newspaper catalogue entries with the level as view type: level 1 entries use the first
 * catalogue layout and other levels use the second, and only the entry name is shown.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 报纸目录界面
 */
public class NewspaperCatalogueAdapter extends BaseRecyclerAdapter<BookanCatalogueReply.Data> {
    private ReaderResourceInfo resourceInfo;

    public NewspaperCatalogueAdapter(ReaderResourceInfo booksMeta) {
        resourceInfo = booksMeta;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).level;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, BookanCatalogueReply.Data item) {
        TextView tvName = getView(holder, R.id.tv_name);
        tvName.setText(item.name);

        // Rows below level 1 have a page cell, which is always emptied so a recycled row shows no
        // page number.
        if (itemViewType != 1) {
            TextView tvPage = getView(holder, R.id.tv_page);
            tvPage.setText(null);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == 1 ? R.layout.recycler_item_reader_catalague_1 : R.layout.recycler_item_reader_catalague_2;
    }
}
