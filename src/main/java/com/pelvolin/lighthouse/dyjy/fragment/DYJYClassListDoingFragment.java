/*
 * Shows a paged, pull-to-refresh list of classes fetched for the current user and opens a class's
 * detail screen when a row is tapped. createView wires the list view and its refresh and load-more
 * listener, and lazyLoad starts the first load. Each request goes through requestClassList, whose
 * reply handler feeds setDataToRecyclerView and then either advances mPage or marks the end of the
 * list. The adapter, page counter and list view are shared fields used by both paths, so
 * createView must run before any request.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassListDoingAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 班级列表-进行中
 */

public class DYJYClassListDoingFragment extends BaseFragment {

    /**
     * Next page to request. It is reset to 1 on refresh and raised only after a reply that leaves
     * more rows on the server.
     */
    private int mPage = 1;
    private DYJYClassListDoingAdapter mRecyclerViewAdapter;
    private ZRecyclerView zRecyclerView;

    private String[] requestTag = new String[1];

    /**
     * 返回当前Fragment实例对象
     */
    public static DYJYClassListDoingFragment newInstance() {
        Bundle bundle = new Bundle();
        DYJYClassListDoingFragment fragment = new DYJYClassListDoingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list_doing;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {

        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1 and clears the end-of-list state before
                // asking for rows. Type 0 makes the reply replace the list.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestClassList(0);
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the current mPage, which the previous successful reply already
                // advanced, and type 1 makes the reply append.
                requestClassList(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load waits until lazyLoad and goes through the list's pull refresh rather than
        // calling requestClassList directly.
        refreshData();
    }

    private void refreshData() {
        zRecyclerView.refreshWithPull();
    }

    /**
     * 请求进行中的班级列表数据
     */
    public void requestClassList(final int refreshType) {
        // Only the first of the two fixed string arguments differs from the request in
        // DYJYClassListDoneFragment. The returned tag is stored in requestTag.
        requestTag[0] = DYJYApiMgr.getClassList(mPage, UserMgr.getUserName(),"0","0", new ZResponse<ClassListReply>(ClassListReply.class) {
            @Override
            public void onSuccess(Response response, ClassListReply reply) {
                setDataToRecyclerView(reply.data, refreshType == 0);
                // Compares the rows now held with the server's total. With 25 in total and 10 per
                // page, the first two replies leave 10 and then 20 rows and bump mPage to 2 and
                // then 3. The third reply reaches 25 and marks the end, leaving mPage at 3.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // 204 表示无数据，不提示错误
                if (errorCode != 204) {
                    super.onError(errorCode, errorInfo);
                }
                // Even on failure the adapter is given null, which replaces the list on a refresh
                // and goes through addDatas on load-more. Code 204 skips only the base error
                // handling, not this update.
                setDataToRecyclerView(null, refreshType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the list's refresh or load-more state once the request has finished.
                zRecyclerView.setPullLoadMoreCompleted();

            }
        });
    }

    /**
     * 设置数据到列表
     *
     * @param newDatas 数据对象
     * @param isClear  是否为刷新请求，即是否需要清空列表中的已有数据
     */
    public void setDataToRecyclerView(List<ClassListReply.DataBean> newDatas, boolean isClear) {

        // The adapter is created on the first reply, whether success or failure, so it exists by
        // the time onSuccess reads its item count.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYClassListDoingAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }

        // A tap opens DYJYClassActivity with the row's openFlag and classId as extras. The
        // listener is set again on every call.
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, ClassListReply.DataBean data) {
                //跳转详情，根据openFlag
                Intent intent = new Intent(mActivity, DYJYClassActivity.class);
                intent.putExtra("openFlag",data.openFlag);
                intent.putExtra("classId",data.classId);
                startActivity(intent);
            }
        });

        // isClear is true only for refresh type 0. setDatas swaps the whole list, and addDatas
        // appends one page.
        if (isClear) {
            mRecyclerViewAdapter.setDatas(newDatas);
        } else {
            mRecyclerViewAdapter.addDatas(newDatas);
        }
    }

}
