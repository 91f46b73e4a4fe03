/*
 * Shows a server-provided resource list for one resource type and category, both passed in as
 * fragment arguments. The list is a three-column grid with pull-to-refresh and load-more. All view
 * setup happens in lazyLoad, which ends by starting the first refresh. The integer page number
 * starts at 1 and advances after each successful response whose list is non-null and whose
 * next_page is not "-1". Tapping any item opens ReaderPageActivity with that item.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 资源列表
 */

public class ResourceListFragment extends BaseFragment {

    private ZRecyclerView        zRecyclerView;
    /**
     * Read from the arguments in onCreate and sent with every list request.
     */
    private int                  resourceType;
    private ResourceListAdapter  recyclerAdapter;
    private String               requestTag;
    /**
     * Category sent with every request; it does not change after onCreate.
     */
    private int                  curCategoryId;
    /**
     * Reset to 1 on refresh. It advances only when a response has list_data and its next_page is
     * not "-1".
     */
    private int                  curPageNumber = 1;  //当前请求的页码

    /**
     * Packs the type and the category id into the arguments under the keys that onCreate reads
     * back.
     */
    public static ResourceListFragment newInstance(int type, int currentId) {
        Bundle                  bundle   = new Bundle();
        bundle.putInt("resource_type", type);
        bundle.putInt("category_id", currentId);

        ResourceListFragment fragment = new ResourceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a missing key reads as 0 through
        // Bundle.getInt.
        resourceType = getArguments().getInt("resource_type");
        curCategoryId = getArguments().getInt("category_id");
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_resourcelist;
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        initRes();
    }

    /**
     * Finds and configures the recycler view, then starts the first load through refreshWithPull,
     * which leads to onRefresh.
     */
    private void initRes() {
        zRecyclerView = getView(R.id.pullRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        // Footer texts for loading, load finished and a third, empty state.
        zRecyclerView.setLoadMoreText("加载中", "加载完成", "");
        zRecyclerView.setGridLayout(true, 3);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the page number and the no-more flag lets a refresh restart paging
                // after the end of the list was reached.
                curPageNumber = 1;
                zRecyclerView.setNoMore(false);
                requestData(0);
            }

            @Override
            public void onLoadMore() {
                requestData(1);
            }
        });
        zRecyclerView.refreshWithPull();
    }

    private void requestData(final int type) {
        // The page number is read when the request is built, so a later increment does not affect
        // a request already sent.
        requestTag = ReaderApiMgr.requestBookList(resourceType, curCategoryId, curPageNumber, new ZResponse<ReaderResourceListReply>(ReaderResourceListReply.class) {
            @Override
            public void onSuccess(Response response, ReaderResourceListReply readerResourceListReply) {
                // When list_data is null, paging state is left as is: the page number does not
                // advance and no-more is not set.
                if (readerResourceListReply.list_data != null) {
                    if ("-1".equals(readerResourceListReply.next_page)) {
                        zRecyclerView.setNoMore(true);
                    } else {
                        curPageNumber++;
                    }
                }
                // Runs after the paging bookkeeping; type 0 replaces the rows and any other value
                // appends them.
                setDataToRecyclerView(readerResourceListReply.list_data, (type == 0 ? true : false));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On error a null list goes to the adapter with the same replace-or-append choice,
                // which also creates the adapter if needed.
                setDataToRecyclerView(null, (type == 0 ? true : false));
            }

            @Override
            public void onFinished() {
                // Ends the pull indicator once the request has finished.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(ArrayList<ReaderResourceInfo> list_info, boolean isRefresh) {
        if (recyclerAdapter == null) {
            // Created once on the first delivery and reused for later pages and refreshes.
            recyclerAdapter = new ResourceListAdapter(1);
            zRecyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int i, ReaderResourceInfo data) {
                    // Every item opens the page reader, whatever its resourceType, and no result
                    // callback is registered.
                    Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                    intent.putExtra("resourceInfo", data);
                    startActivity(intent);
                }
            });
        }
        if (isRefresh) {
            recyclerAdapter.setDatas(list_info);
        } else {
            recyclerAdapter.addDatas(list_info);
        }
    }
}
