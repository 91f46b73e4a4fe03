/*
 * Shows the current user's paged course list for one class; the class id is passed in through
 * newInstance and read back in onCreate. Refresh resets mPage to 1 and fetches in mode 0, and load
 * more fetches the current mPage in mode 1. Each reply replaces or appends adapter items until the
 * non-empty adapter holds at least the reply's count. The latest request tag is kept so onDestroy
 * can cancel it, and tapping an item opens that course's detail.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassCourseListAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.util.DYJYActivitySkipUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 在班级详情中点击班级课程tab后显示的Fragment
 */
public class DYJYClassCourseListFragment extends BaseFragment {
    private ArrayList<CourseResourceListReply.DataBean> listData = new ArrayList<>();

    public static DYJYClassCourseListFragment newInstance(String classId) {

        Bundle args = new Bundle();
        args.putString("classId", classId);
        DYJYClassCourseListFragment fragment = new DYJYClassCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ZRecyclerView zRecyclerView;
    private DYJYClassCourseListAdapter mRecyclerViewAdapter;
    private int mPage = 1;

    private String classId;
    private String[] requestTag = new String[1];

    /*--------------------------------------生命周期相关--------------------------------------*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled in by newInstance, so the fragment must be created through
        // it or this line fails.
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
                // The page is reset and no-more cleared first, so a refresh always asks for page 1
                // and re-enables load more.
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
     * 获取班级课程列表
     *
     * @param mMode 0 刷新、 1 加载更多
     */
    public void requestCourseResources(final int mMode) {
        requestTag[0] = DYJYApiMgr.getClassCourseList(
                mPage, UserMgr.getUserName(), classId,
                new ZResponse<ClassCourseListReply>(ClassCourseListReply.class) {
                    @Override
                    public void onSuccess(Response response, ClassCourseListReply data) {
                        setDataToRecyclerView(data.data, mMode == 0);
                        // The non-zero check keeps an empty reply from ending the list. With count
                        // 0 and no items, the else branch runs and mPage goes from 1 to 2. With a
                        // count of 30 and 10 items per page, no more is set after the third page.
                        if (mRecyclerViewAdapter.getItemCount() >= data.count && mRecyclerViewAdapter.getItemCount() != 0) {
                            zRecyclerView.setNoMore(true);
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

                        // A 204 is not shown to the user. Like any other error, it delivers a null
                        // list in the current mode and leaves mPage where it was.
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
    public void setDataToRecyclerView(List<ClassCourseListReply.DataBean> list, boolean isRefresh) {
        // The adapter is built on the first delivery, before onSuccess reads getItemCount.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYClassCourseListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        // The click listener is set again on every delivery, each time replacing the previous one.
        // The course id is turned into a string with + "" and passed along with a fixed label.
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassCourseListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, ClassCourseListReply.DataBean data) {
                DYJYActivitySkipUtil.skipToCourseDetail(mActivity, "班级课程", data.courseId + "");
            }
        });

        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_course_list;
    }

}
