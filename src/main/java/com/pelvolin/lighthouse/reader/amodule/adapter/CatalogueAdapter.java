/*
 * Binds book catalogue entries to rows whose layout is picked by entry level, and shows each
 * entry's page number shifted by the resource's start offset, except on top-level rows.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 图书目录界面
 */
public class CatalogueAdapter extends BaseRecyclerAdapter<BookanCatalogueReply.Data> {
    private ReaderResourceInfo resourceInfo;

    public CatalogueAdapter(ReaderResourceInfo booksMeta) {
        resourceInfo = booksMeta;
    }

    public CatalogueAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        // The entry level doubles as the view type, so level 1 gets the first catalogue layout and
        // every other level gets the second.
        return getItem(position).level;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, BookanCatalogueReply.Data item) {
        TextView tvName = getView(holder, R.id.tv_name);
        tvName.setText(item.name);

        if (itemViewType != 1) {
            TextView tvPage = getView(holder, R.id.tv_page);
            // Example: item page 3 with start -5 gives -2, so the page cell is blanked; with start
            // 2 it shows 5.
            int page = item.page + resourceInfo.start;
            if (page >= 0) {
                tvPage.setText(String.valueOf(page));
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
