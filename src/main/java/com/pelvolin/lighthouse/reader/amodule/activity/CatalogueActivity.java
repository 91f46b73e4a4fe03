/*
 * Shows the table of contents for the reader resource passed in as "resourceInfo". When a leaf
 * entry is tapped, it returns a page number to the caller. Loading runs through pull-to-refresh. A
 * catalogue cached in the local database is used when it parses with data. Otherwise the catalogue
 * is fetched from the network, and the raw JSON is stored together with the resource's start
 * offset. Nested entries are flattened into one list with levels before they reach the adapter.
 * The request tag is kept so that onDestroy can cancel a request still in flight.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.CatalogueAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecycleViewDivider;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class CatalogueActivity extends BaseActivity {

    private ZRecyclerView zRecyclerView;
    private ReaderResourceInfo resourceInfo;
    private CatalogueAdapter recyclerAdapter;
    /**
     * Set only when a network request starts, and null before that.
     */
    private String requestTag;
    private String readerPageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_catalogue);

        resourceInfo = mBundle.getParcelable("resourceInfo");
        if (resourceInfo == null) {
            ToastUtil.toastShort("数据传递错误！");
            finish();
            return;
        }

        // The cache key joins type, id and issue with underscores. For example, type "1", id "42"
        // and issue "7" give "1_42_7".
        readerPageId = resourceInfo.resourceType + "_" + resourceInfo.resourceId + "_" + resourceInfo.issueId;

        setToolbarTitle(resourceInfo.resourceName);

        initRes();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending catalogue request before teardown, so its callbacks do not touch a
        // destroyed list.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullRecyclerView);
        zRecyclerView.addItemDecoration(new ZRecycleViewDivider(this, 0, 2, getResources().getColor(R.color.bg_color)));
        zRecyclerView.setIsLoadMoreEnabled(false);
        // Load-more is disabled, so only onRefresh does work. It is fired once at startup by
        // refreshWithPull.
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        //触发刷新，加载目录信息
        zRecyclerView.refreshWithPull();
    }

    public void requestData() {

        // 先查询本地的
        ReaderCatalogue             cached  = DaoManager.getDaoHelper().queryObject(ReaderCatalogue.class, readerPageId);
        BookanCatalogueReply reply   = null;
        // On the cached path the refresh is ended here. The network path ends it in its own
        // onFinished instead.
        if (cached != null) {
            reply = GsonUtil.stringToBean(cached.getCatalogue(), BookanCatalogueReply.class);
            // A cached record whose JSON has no data falls back to the network rather than showing
            // an empty list.
            if (reply.data != null) {
                setDataToRecyclerView(reply.data);
                zRecyclerView.setPullLoadMoreCompleted();
            } else {
                requestNetData();
            }
        } else {
            requestNetData();
        }
    }

    private void requestNetData() {
        requestTag = ReaderApiMgr.requestCatalogueData(resourceInfo.resourceType, resourceInfo.issueId, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String content) {
                final BookanCatalogueReply reply = GsonUtil.stringToBean(content, BookanCatalogueReply.class);
                // Only replies with data are cached and shown. Otherwise nothing is stored, the
                // list is left as it was, and onFinished still ends the refresh.
                if (reply.data != null) {
                    ReaderCatalogue reader = new ReaderCatalogue();
                    reader.setId(readerPageId);
                    reader.setCatalogue(content);
                    // The start offset is saved with the catalogue so that
                    // DownloadCatalogueActivity can turn entry pages into book pages without
                    // resourceInfo.
                    reader.setStart(resourceInfo.start);
                    DaoManager.getDaoHelper().insertOrReplaceObject(reader);
                    setDataToRecyclerView(reply.data);
                }
            }

            @Override
            public void onError(int id, Call call, Exception e) {
                super.onError(id, call, e);
            }

            @Override
            public void onFinished() {
                // Runs after either success or error, so the pull indicator always stops.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Flattens each entry, followed by its sublevels, into one list. A parent with children gets
     * level 1, and every other row gets level 2. For example, A with children A1 and A2, then B
     * with none, gives [A(1), A1(2), A2(2), B(2)].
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

        // The adapter and its click listener are created on the first load only. Later refreshes
        // just replace the rows.
        if (recyclerAdapter == null) {
            recyclerAdapter = new CatalogueAdapter(resourceInfo);
            zRecyclerView.setAdapter(recyclerAdapter);

            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookanCatalogueReply.Data>() {

                @Override
                public void onItemClick(View view, int position, BookanCatalogueReply.Data bean) {
                    // Only level-2 rows return a page, offset by resourceInfo.start. For example,
                    // page 3 with start -2 returns 1. A negative sum is ignored, and the catalogue
                    // stays open.
                    if (bean.level == 2 && (bean.page + resourceInfo.start) >= 0) {
                        Intent intent = new Intent();
                        intent.putExtra("page", bean.page + resourceInfo.start);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                }
            });
        }
        recyclerAdapter.setDatas(data);
    }
}
