/*
 * Lists the current user's study records for one class, paged from
 * GBXXApiMgr.getClassStudyRecordList. The class id is read from the arguments in onCreate. A pull
 * refresh started from lazyLoad drives requestCourseResources through the listener: loadType 0
 * from page 1 replaces rows, and loadType 1 appends the next page. After each success, the row
 * count is compared with the server total to either stop paging or advance mPage. onStop ends the
 * loading state and onDestroy cancels the request by tag.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXClassLearnRecordAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class GBXXClassLearnRecordFragment extends BaseFragment {
    private ZRecyclerView mRecyclerView;
    /**
     * Next 1-based page to request; reset on refresh and not advanced on error, so a retried
     * load-more asks for the same page.
     */
    private int                          mPage           = 1;
    private String classId;
    private GBXXClassLearnRecordAdapter mRecyclerViewAdapter;
    /**
     * One-element array with the latest request tag, passed whole to ZHttp.cancelRequest in
     * onDestroy.
     */
    private String[] requestTag = new String[1];

    public static GBXXClassLearnRecordFragment newInstance(String classId) {
        Bundle                               args     = new Bundle();
        args.putString("classId", classId);

        GBXXClassLearnRecordFragment fragment = new GBXXClassLearnRecordFragment();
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
                // Restarts paging and clears no-more so the following response, with loadType 0,
                // replaces the rows.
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


    /**
     * The request sent is the class study-record list; mPage, the user name and classId go into
     * it.
     */
    public void requestCourseResources(final int loadType) {
        requestTag[0] = GBXXApiMgr.getClassStudyRecordList(mPage, UserMgr.getUserName(), classId, new ZResponse<ClassStudyRecordListReply>(ClassStudyRecordListReply.class) {
            @Override public void onSuccess(Response response, ClassStudyRecordListReply apiResponse) {

                setDataToRecyclerView(apiResponse.data, loadType == 0);

                // Stops paging only with a non-empty list at or above the total: count 8 with 8
                // rows held ends it, while 5 held moves mPage from 1 to 2.
                if (mRecyclerViewAdapter.getItemCount() >= apiResponse.count && mRecyclerViewAdapter.getItemCount() != 0) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override public void onError(int errorNo, String strMsg) {
                // Every error, 204 included, goes to the default handling before the list is
                // updated with null under the same replace-or-append rule.
                super.onError(errorNo, strMsg);
                setDataToRecyclerView(null, loadType == 0);
            }

            @Override public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more state once the request finishes.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ClassStudyRecordListReply.DataBean> list, boolean clear) {

        if (mRecyclerViewAdapter == null) {
            // Created on the first response with the activity. Until then mRecyclerViewAdapter is
            // null, and the success branch relies on this call having filled it just before the
            // count check.
            mRecyclerViewAdapter = new GBXXClassLearnRecordAdapter(mActivity);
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
        return R.layout.fragment_dyjy_class_learn_record;
    }
}
