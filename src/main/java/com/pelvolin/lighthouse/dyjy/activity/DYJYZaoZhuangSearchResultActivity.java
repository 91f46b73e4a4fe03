/*
 * Shows search results for one subject in a two-column grid, using the Bundle the search screen
 * passes under "data". onCreate copies the dates and keyword and files allId as manufactureId
 * (ct-001, ct-003) or programId (ct-002). A pull to refresh resets mPage to 1 and replaces the
 * list. Loading more appends to it. After each page, mPage advances until the loaded item count
 * reaches the server's total. Tapping an item opens DYJYZaoZhuangCourseVideoPlayActivity.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYZaoZhuangMainAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class DYJYZaoZhuangSearchResultActivity extends BaseActivity {

    private DYJYZaoZhuangMainAdapter mRecyclerViewAdapter;
    private ZRecyclerView      zRecyclerView;
    private String             subjectId; //栏目id
    private String             subjectTitle;
    /**
     * Single slot holding the tag returned by the most recent getZaoZhuangSearchResult call.
     */
    private String[]           requestTag = new String[1];
    /**
     * Number of the next page to request; onRefresh sets it to 1 before the first request.
     */
    private int mPage = 0;

    /**
     * Filters default to empty; at most one of programId and manufactureId is filled, depending on
     * the subject.
     */
    String programId = "";
    String manufactureId = "";
    String startTime = "";
    String endTime = "";
    String courseName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dyjy_zaozhuang_main);
        Bundle bundle = getIntent().getBundleExtra("data");
        subjectId = bundle.getString("subjectId");
        if (subjectId == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");
        courseName = bundle.getString("keyword");
        // Only the matching filter receives allId, so the request carries either a manufacture or
        // a program filter, never both.
        if ("ct-001".equals(subjectId)) {
            subjectTitle = "党建时空";
            manufactureId = bundle.getString("allId");
        } else if ("ct-002".equals(subjectId)) {
            subjectTitle = "乡村振兴课堂";
            programId = bundle.getString("allId");
        } else if ("ct-003".equals(subjectId)) {
            subjectTitle = "精品课件";
            manufactureId = bundle.getString("allId");
        }
        setToolbarTitle(subjectTitle);
        initRecyclerView();
    }

    private void initRecyclerView() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        // Two columns.
        zRecyclerView.setGridLayout(true, 2);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and clears the no-more state so loading more works
                // again.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                // Type 0 means refresh, which replaces the data; type 1 means load more, which
                // appends.
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });

        // Starts the first load through onRefresh.
        zRecyclerView.refreshWithPull();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load indicator still running when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    public void requestCourseResources(final int type) {
        requestTag[0] = DYJYApiMgr.getZaoZhuangSearchResult(mPage,startTime,endTime,manufactureId,programId,courseName,subjectId, new ZResponse<ZaoZhuangCourseListReply>(ZaoZhuangCourseListReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangCourseListReply obj) {
                if (obj.data != null && obj.data.dataList != null) {
                    setDataToRecyclerView(obj.data.dataList, type == 0);
                    // If each page held 10 items and total were 25, page 1 gives 10 of 25 and
                    // mPage becomes 2, page 2 gives 20 and mPage becomes 3, and page 3 gives 25,
                    // which meets total and marks no more.
                    if (mRecyclerViewAdapter.getItemCount() >= obj.data.total) {
                        zRecyclerView.setNoMore(true, 15, mRecyclerViewAdapter.getDatas());
                    } else {
                        mPage++;
                    }
                } else {
                    // A missing data or dataList is treated as an empty result, passed on as null.
                    setDataToRecyclerView(null, type == 0);
                }
            }

            @Override
            public void onError(int ecode, String emsg) {
                super.onError(ecode, emsg);
                // Errors go through the same path as an empty result.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The indicator is ended whenever the request finishes.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ZaoZhuangCourseListReply.DataBean.DataListBean> data, boolean isRefresh) {
        // The adapter is created with the subjectId on the first response and reused afterwards.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYZaoZhuangMainAdapter(subjectId);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        // Set again on each call, replacing the previous listener.
        mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ZaoZhuangCourseListReply.DataBean.DataListBean>() {
            @Override
            public void onItemClick(View view, int position, ZaoZhuangCourseListReply.DataBean.DataListBean bean) {
                // The player receives the course id plus the subject id and title.
                Intent intent = new Intent(mActivity, DYJYZaoZhuangCourseVideoPlayActivity.class);
                intent.putExtra("id", bean.id);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("subjectTitle", subjectTitle);
                mActivity.startActivity(intent);
            }
        });
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }
}
