/*
 * Lists the courses of one class, page by page, for the current user, and opens a course's detail
 * screen when a row is tapped. The class id comes in through the fragment arguments from
 * newInstance and is read in onCreate, so it is set before any request. Lazy loading starts a pull
 * refresh, and the listener's onRefresh and onLoadMore call requestCourseResources with loadType 0
 * or 1. Each response goes through setDataToRecyclerView before mPage and the no-more flag are
 * updated against the server count. The stored request tag lets onDestroy cancel the request.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXClassCourseListAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.gbxx.util.GBXXActivitySkipUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class GBXXClassCourseListFragment extends BaseFragment {
    private ZRecyclerView     mRecyclerView;
    private String            classId;
    /**
     * Next 1-based page; reset on refresh and advanced only after a successful page that does not
     * complete the list, so a failed load-more retries the same page.
     */
    private int               mPage           = 1;
    private GBXXClassCourseListAdapter mRecyclerViewAdapter;
    private ArrayList<CourseResourceListReply.DataBean> listData = new ArrayList<>();
    /**
     * One-element array holding the latest request's tag; the array itself is what
     * ZHttp.cancelRequest receives in onDestroy.
     */
    private String[] requestTag = new String[1];

    public static GBXXClassCourseListFragment newInstance(String classId) {
        Bundle                   args     = new Bundle();
        // Stored in the arguments Bundle so onCreate can read it back, including when the system
        // recreates the fragment.
        args.putString("classId", classId);
        GBXXClassCourseListFragment fragment = new GBXXClassCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more state still shown when the fragment stops.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the request by its stored tag before the base class tears down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        mRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        mRecyclerView.setIsProceeConflict(true);
        mRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override public void onRefresh() {
                // Refresh restarts at page 1 and clears no-more before requesting with loadType 0,
                // so the rows are replaced rather than appended.
                mPage = 1;
                mRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        mRecyclerView.refreshWithPull();
    }


    public void requestCourseResources(final int loadType) {
        // The adapter is non-null by the time the count is checked, since setDataToRecyclerView
        // creates it on the first response.
        requestTag[0] = GBXXApiMgr.getClassCourseList(mPage, UserMgr.getUserName(), classId, new ZResponse<ClassCourseListReply>(ClassCourseListReply.class) {
            @Override public void onSuccess(Response response, ClassCourseListReply apiResponse) {

                setDataToRecyclerView(apiResponse.data, loadType == 0);

                // The list is marked as having no more only when it holds at least one row and at
                // least count rows. With count 12 and 12 rows held it stops; with 10 held mPage
                // goes from 1 to 2; with count 0 and no rows mPage still advances.
                if (mRecyclerViewAdapter.getItemCount() >= apiResponse.count && mRecyclerViewAdapter.getItemCount() != 0) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override public void onError(int errorNo, String strMsg) {
                // Code 204 skips the default error handling as an empty result; the list is then
                // updated with null using the same replace-or-append rule.
                if (errorNo != 204) {
                    super.onError(errorNo, strMsg);
                }
                setDataToRecyclerView(null, loadType == 0);
            }

            @Override public void onFinished() {
                super.onFinished();
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ClassCourseListReply.DataBean> list, boolean clear) {

        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXClassCourseListAdapter();
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
        }

        // The click listener is set again on each response; a tap opens the course detail with a
        // fixed title and the row's courseId turned into a string.
        mRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassCourseListReply.DataBean>() {
            @Override public void onItemClick(View itemView, int position, ClassCourseListReply.DataBean data) {
				GBXXActivitySkipUtil.skipToCourseDetail(mActivity,"班级课程",data.courseId+"");
            }
        });

        if (clear) {
            // clear comes from loadType 0, so a refresh swaps in the new rows and a load-more adds
            // them after the existing ones.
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
