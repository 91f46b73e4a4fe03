/*
 * Shows the current user's paged study records for one class; the class id is passed in through
 * newInstance. Refresh resets mPage to 1 and fetches in mode 0, and load more fetches the current
 * page in mode 1. Each reply replaces or appends adapter items until the non-empty adapter holds
 * at least the reply's count. The latest request tag is cancelled in onDestroy, and onStop ends
 * any running indicator. Every error, a 204 included, goes through the base error handling.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassLearnRecordAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 在班级详情中点击学习记录tab后显示的Fragment
 */
public class DYJYClassLearnRecordFragment extends BaseFragment {
    public static DYJYClassLearnRecordFragment newInstance(String classId) {

        Bundle args = new Bundle();
        args.putString("classId", classId);
        DYJYClassLearnRecordFragment fragment = new DYJYClassLearnRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ZRecyclerView zRecyclerView;
    private DYJYClassLearnRecordAdapter mRecyclerViewAdapter;
    private int mPage = 1;

    private String classId;
    private String[] requestTag = new String[1];

    /*--------------------------------------生命周期相关--------------------------------------*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled in by newInstance, so the fragment must be created through
        // it.
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still showing when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the request whose tag was stored last, before the base class is torn down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page is reset and no-more cleared before requesting, so a refresh asks for
                // page 1 and re-enables load more.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        zRecyclerView.refreshWithPull();
    }
    /*--------------------------------------请求相关--------------------------------------*/

    /**
     * 获取班级学习记录列表
     *
     * @param mMode 0 刷新、 1 加载更多
     */
    public void requestCourseResources(final int mMode) {
        requestTag[0] = DYJYApiMgr.getClassStudyRecordList(
                mPage, UserMgr.getUserName(), classId,
                new ZResponse<ClassStudyRecordListReply>(ClassStudyRecordListReply.class) {
                    @Override
                    public void onSuccess(Response response, ClassStudyRecordListReply data) {
                        setDataToRecyclerView(data.data, mMode == 0);
                        // An empty reply with count 0 fails the non-zero check and moves mPage to
                        // 2 instead of ending the list. With a count of 20 and 10 records per
                        // page, the second page sets no more.
                        if (mRecyclerViewAdapter.getItemCount() >= data.count && mRecyclerViewAdapter.getItemCount() != 0) {
                            zRecyclerView.setNoMore(true);
                        } else {
                            mPage++;
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        // No status code is filtered here, so an empty result reported as 204
                        // still reaches the base error handling. The list then gets null in the
                        // current mode, and mPage is left unchanged.
                        super.onError(statusCode, errorMsg);
                        setDataToRecyclerView(null, mMode == 0);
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
    public void setDataToRecyclerView(List<ClassStudyRecordListReply.DataBean> list, boolean isRefresh) {
        // Unlike the other lists, this adapter takes the activity. It is built on first delivery,
        // before onSuccess reads getItemCount.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYClassLearnRecordAdapter(mActivity);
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
        // Supplies the layout that createView searches for pullLoadMoreRecyclerView.
        return R.layout.fragment_dyjy_class_learn_record;
    }

}
