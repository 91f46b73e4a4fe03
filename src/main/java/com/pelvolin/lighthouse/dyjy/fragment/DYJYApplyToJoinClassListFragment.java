/*
 * Shows the current user's paged list of classes to apply to in a pull-to-refresh list. The first
 * lazy load triggers a pull refresh. Its listener resets mPage to 1 and calls requestClassList in
 * mode 0, and scrolling to the end calls it in mode 1 for the page mPage already points at. Each
 * successful reply replaces (mode 0) or extends (mode 1) the adapter's items. It then either
 * advances mPage or, once the adapter holds at least the reply's count, marks the list as having
 * no more.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYApplyToJoinClassAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 报名班级列表的Fragment
 */
public class DYJYApplyToJoinClassListFragment extends BaseFragment {

    public static DYJYApplyToJoinClassListFragment newInstance() {

        Bundle args = new Bundle();

        DYJYApplyToJoinClassListFragment fragment = new DYJYApplyToJoinClassListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ZRecyclerView zRecyclerView;
    private DYJYApplyToJoinClassAdapter mRecyclerViewAdapter;
    /**
     * Page sent with the next request, starting at 1. Only a success that still leaves items
     * outstanding moves it forward, so after an error the next load more asks for the same page
     * again.
     */
    private int mPage = 1;

    /**
     * Slot 0 holds the tag returned by the most recent request, and each new request overwrites
     * it.
     */
    private String[] requestTag = new String[1];


    /*--------------------------------------生命周期相关--------------------------------------*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page is reset and the no-more flag cleared before requesting, so a refresh
                // fetches page 1 and load more works again after the list had reached its end.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestClassList(0);
            }

            @Override
            public void onLoadMore() {
                requestClassList(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first fetch goes through refreshWithPull, so it takes the same path as a user pull
        // and ends up in onRefresh.
        refreshData();
    }

    /**
     * 从服务器刷新数据
     */
    private void refreshData() {
        zRecyclerView.refreshWithPull();
    }

    /*--------------------------------------请求相关--------------------------------------*/
    public void requestClassList(final int mode) {
        requestTag[0] = DYJYApiMgr.getApplyToJoinClassList(
                mPage, UserMgr.getUserName(),
                new ZResponse<ApplyToJoinClassListReply>(ApplyToJoinClassListReply.class) {
                    @Override
                    public void onSuccess(Response response, ApplyToJoinClassListReply data) {
                        setDataToRecyclerView(data.data, mode == 0 ? true : false);

                        // With a count of 25 and pages of 10 items, the first page leaves 10 < 25
                        // and mPage becomes 2. After the third page 25 >= 25 and no more is set. A
                        // reply with count 0 and no items also passes, since 0 >= 0.
                        if (mRecyclerViewAdapter.getItemCount() >= data.count) {
                            zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                        } else {
                            mPage++;
                        }
                    }


                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        // 204 表示无数据，不提示错误
                        if (statusCode != 204) {
                            super.onError(statusCode, errorMsg);
                        }

                        // A 204 and a real error both deliver a null list in the current mode, and
                        // mPage is left unchanged.
                        setDataToRecyclerView(null, mode == 0 ? true : false);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        zRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /*--------------------------------------界面数据相关--------------------------------------*/
    /**
     * 设置数据到RecyclerView中去
     *
     * @param list      数据
     * @param isRefresh true:刷新 false：加载更多
     */
    public void setDataToRecyclerView(List<ApplyToJoinClassListReply.DataBean> list, boolean isRefresh) {

        // The adapter is created on the first delivery, which runs before onSuccess reads
        // getItemCount, so it is not null at that point.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYApplyToJoinClassAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }

        if (isRefresh) {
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
