/*
 * Pages through a grid of books or magazines for one resource type and category, three per row. A
 * pull-refresh resets the page counter and replaces the list, and a load-more requests the next
 * page and appends it. mPage is the shared cursor. It advances after each successful page, unless
 * the server marks that page as the last one. Opening an item starts a reader and refreshes the
 * list when the reader returns.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.MagazineOrBookMoreListAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 跟多图书，或更多杂志页面
 */
public class MagazineOrBookMoreActivity extends BaseActivity {

    /**
     * Page number sent with the next request: 1 after a refresh, then incremented only when a
     * reply says another page follows.
     */
    private int mPage = 1;
    private int resourceType;
    private int categoryId;
    /**
     * Passed in by the caller and used only as the toolbar title.
     */
    private String type;

    private ZRecyclerView zRecyclerView;
    private MagazineOrBookMoreListAdapter recyclerAdapter;

    /**
     * Holds only the most recent request's tag, so onDestroy cancels that request alone.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_or_book_more);

        resourceType = mBundle.getInt("resource_type");
        categoryId = mBundle.getInt("category_id");
        type = mBundle.getString("type");

        setToolbarTitle(type);
        initRes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running refresh or load-more indicator when the screen is no longer visible.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = getView(R.id.pullRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setGridLayout(true, 3);

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and clears the no-more flag, so load-more works
                // again after an earlier last page.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestResources(0);
            }

            @Override
            public void onLoadMore() {
                requestResources(1);
            }
        });

        zRecyclerView.refreshWithPull();
    }

    //请求书籍列表
    private void requestResources(final int type) {
        requestTag[0] = ReaderApiMgr.requestBookList(resourceType, categoryId, mPage, new ZResponse<ReaderResourceListReply>(ReaderResourceListReply.class) {
            @Override
            public void onSuccess(Response response, ReaderResourceListReply bookanResourceListReply) {

                if (bookanResourceListReply.list_data != null) {
                    // A next_page of "-1" marks the last page, so load-more is disabled and mPage
                    // stays put; otherwise the counter moves on, e.g. page 1 loaded means the next
                    // load-more asks for page 2.
                    if ("-1".equals(bookanResourceListReply.next_page)) {
                        zRecyclerView.setNoMore(true);
                    } else {
                        mPage++;
                    }
                }
                // Runs even when list_data is null, so a refresh with no data still passes the
                // null to the adapter.
                setDataToRecyclerView(bookanResourceListReply.list_data, type == 0);
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // On failure null is passed on with the same refresh flag, so the adapter is still
                // created and the list is updated as for an empty result.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    /**
     * 设置RecyclerView
     *
     * @param data      数据源
     * @param isRefresh 是否是刷新，刷新包含了清除缓存数据集合
     */
    public void setDataToRecyclerView(ArrayList<ReaderResourceInfo> data, boolean isRefresh) {
        // The adapter and its click handling are built on the first result only; later calls just
        // set or add items.
        if (recyclerAdapter == null) {
            recyclerAdapter = new MagazineOrBookMoreListAdapter();


            zRecyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo readerResourceInfo) {
                    if (resourceType == 2) {//报刊
                        Intent intent = new Intent(mActivity, ReaderNewspaperActivity.class);
                        intent.putExtra("resourceInfo", readerResourceInfo);
                        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // Both a normal finish and a back-out from the reader reload the
                                // list, since what was read may change the listed items.
                                if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                                    zRecyclerView.refresh();
                                }
                            }
                        });
                    } else {
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", readerResourceInfo);
                        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                                    zRecyclerView.refresh();
                                }
                            }
                        });
                    }
                }
            });
        }
        // setDatas replaces the current items on a refresh, and addDatas appends a further page
        // after them.
        if (isRefresh) {
            recyclerAdapter.setDatas(data);
        } else {
            recyclerAdapter.addDatas(data);
        }
    }

}
