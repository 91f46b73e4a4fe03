/*
 * Shows a paged list of the current user's apply-to-join class entries, fetched from
 * GBXXApiMgr.getApplyToJoinClassList. lazyLoad starts a pull refresh. The listener set in
 * createView turns a refresh into requestClassList(0) from page 1, and a load-more into
 * requestClassList(1) on the current page. Each response passes through setDataToRecyclerView,
 * which creates the adapter on first use and then either replaces or appends rows. After that,
 * mPage and the no-more flag are updated from the server's total count.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXApplyToJoinClassAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class GBXXApplyToJoinClassListFragment extends BaseFragment {
    private ZRecyclerView                mRecyclerView;
    /**
     * Next 1-based page to request. It is reset to 1 on refresh and advanced only after a
     * successful page that leaves the list short of the server total, so a failed load-more asks
     * for the same page again.
     */
    private int                          mPage           = 1;
    private GBXXApplyToJoinClassAdapter mRecyclerViewAdapter;
    /**
     * Holds the tag returned for the most recent request in a one-element array.
     */
    private String[]                     requestTag      = new String[1];

    public static GBXXApplyToJoinClassListFragment newInstance() {
        Bundle                               args     = new Bundle();
        GBXXApplyToJoinClassListFragment fragment = new GBXXApplyToJoinClassListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        mRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        mRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override public void onRefresh() {
                // Refresh restarts paging and clears the no-more state before asking for the first
                // page with loadType 0, which makes the response replace the rows.
                mPage = 1;
                mRecyclerView.setNoMore(false);
                requestClassList(0);
            }

            @Override public void onLoadMore() {
                requestClassList(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        refreshData();
    }

    private void refreshData() {
        mRecyclerView.refreshWithPull();
    }

    public void requestClassList(final int loadType) {
        // loadType 0 replaces the adapter's rows and any other value appends them; the current
        // mPage and the user name go into the request.
        requestTag[0] = GBXXApiMgr.getApplyToJoinClassList(mPage, UserMgr.getUserName(), new ZResponse<ApplyToJoinClassListReply>(ApplyToJoinClassListReply.class) {
            @Override public void onSuccess(Response response, ApplyToJoinClassListReply apiResponse) {

                setDataToRecyclerView(apiResponse.data, loadType == 0);

                // The adapter exists here because setDataToRecyclerView just created it if needed.
                // With count 25, holding 25 rows marks the list as having no more and passes the
                // page size and current rows to setNoMore; holding 20 moves mPage from 1 to 2.
                if (mRecyclerViewAdapter.getItemCount() >= apiResponse.count) {
                    mRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override public void onError(int errorNo, String strMsg) {
                // Code 204 is treated as an empty result and skips the default error handling; in
                // every case the list is still updated with null under the same replace-or-append
                // choice.
                if (errorNo != 204) {
                    super.onError(errorNo, strMsg);
                }
                setDataToRecyclerView(null, loadType == 0);
            }

            @Override public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more state of the list once the request finishes.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    public void setDataToRecyclerView(List<ApplyToJoinClassListReply.DataBean> list, boolean clear) {

        // The adapter is created and attached lazily on the first response, so
        // mRecyclerViewAdapter is null until a request has returned.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXApplyToJoinClassAdapter();
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        if (clear) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list_doing;
    }
}
