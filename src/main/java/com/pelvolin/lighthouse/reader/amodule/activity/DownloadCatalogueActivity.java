/*
 * Shows the catalogue of a downloaded book from the local database alone, with no network request,
 * and returns the chosen page to the caller. The record is found by the "readerPageId" extra. Its
 * stored JSON and start offset rebuild the same two-level list as the online catalogue. Tapping a
 * leaf returns page + start as "page" with RESULT_OK.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.reader.amodule.adapter.DownloadCatalogueAdapter;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecycleViewDivider;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

public class DownloadCatalogueActivity extends BaseActivity {

    private ZRecyclerView zRecyclerView;
    private DownloadCatalogueAdapter recyclerAdapter;

    private String readerPageId;
    /**
     * Read from the cached record, so it stays 0 when nothing is cached. It is added to every
     * entry's page when that page is returned.
     */
    private int start;
    private String bookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_catalogue);

        readerPageId = mBundle.getString("readerPageId");
        bookName = mBundle.getString("bookName");
        // Only readerPageId is required. bookName may be null, and it goes to the toolbar as it
        // is.
        if (readerPageId == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }

        setToolbarTitle(bookName);

        initRes();
    }

    private void initRes() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullRecyclerView);
        zRecyclerView.addItemDecoration(new ZRecycleViewDivider(this, 0, 2, getResources().getColor(R.color.bg_color)));
        zRecyclerView.setIsLoadMoreEnabled(false);
        // Load-more is disabled, so each refresh reads the local database again through
        // requestData.
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        //触发刷新，从本地加载目录信息
        zRecyclerView.refreshWithPull();
    }

    /**
     * If nothing is cached, or the cached JSON has no data, the list stays empty. The refresh ends
     * either way.
     */
    public void requestData() {

        // Looks up the same key that CatalogueActivity saves its catalogue under.
        ReaderCatalogue cached = DaoManager.getDaoHelper().queryObject(ReaderCatalogue.class, readerPageId);
        if (cached != null) {
            String                      content = cached.getCatalogue();
            // Assigned before setDataToRecyclerView, because the first call builds the adapter
            // with this value.
            start = cached.getStart();
            BookanCatalogueReply reply   = GsonUtil.stringToBean(content, BookanCatalogueReply.class);

            if (reply.data != null) {
                setDataToRecyclerView(reply.data);
            }
        }
        zRecyclerView.setPullLoadMoreCompleted();
    }


    /**
     * Flattens the entries the same way the online catalogue does. Each parent is followed by its
     * sublevels. A parent with children gets level 1, and a leaf gets level 2. For example, A with
     * A1, then B, gives [A(1), A1(2), B(2)].
     */
    public void setDataToRecyclerView(ArrayList<BookanCatalogueReply.Data> datas) {
        ArrayList<BookanCatalogueReply.Data> data = new ArrayList<>();
        for (BookanCatalogueReply.Data item : datas) {
            boolean hasSublevel = false;
            data.add(item);
            for (BookanCatalogueReply.Data sublevel : item.sublevels) {
                hasSublevel = true;
                sublevel.level = 2;
                data.add(sublevel);
            }
            item.level = hasSublevel ? 1 : 2;
        }

        // The adapter and its listener are built once, and later refreshes only replace the rows.
        if (recyclerAdapter == null) {
            recyclerAdapter = new DownloadCatalogueAdapter(start);
            zRecyclerView.setAdapter(recyclerAdapter);

            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookanCatalogueReply.Data>() {
                @Override
                public void onItemClick(View view, int position, BookanCatalogueReply.Data bean) {
                    if (bean.level == 2) {
                        // For example, page 5 with start 2 returns 7, which
                        // DownloadBookReadActivity shows as item 6. A sum of 0 is returned here
                        // but ignored by that screen. A negative sum keeps this screen open.
                        if (bean.page + start >= 0) {
                            Intent intent = new Intent();
                            intent.putExtra("page", bean.page + start);
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                        }
                    }
                }
            });
        }
        recyclerAdapter.setDatas(data);
    }

}
