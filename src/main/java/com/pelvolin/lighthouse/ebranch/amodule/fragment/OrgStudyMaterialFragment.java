/*
 * Shows a paged, pull-to-refresh list of study materials for one branch flag, and opens a detail
 * screen when an item is tapped. A pull refresh resets mPage to 1 and calls
 * requestCourseResources(0), and a load-more calls it with 1. The reply callback hands the rows to
 * setDataToRecyclerView, which creates the adapter on first use and then replaces or appends data.
 * It then compares the adapter's item count with the server's total to either stop paging or
 * advance mPage. The latest request tag is kept so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgStudyMaterialDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgStudyMaterialAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrgStudyMaterialFragment extends BaseFragment {

    private String                              ebranchFlag;
    private ZRecyclerView                       zRecyclerView;
    private ArrayList<StudyMaterialListReply.DataBean>   listData = new ArrayList<>();
    /**
     * Next page to ask for. It is reset to 1 on refresh and goes up only after a successful reply
     * that still leaves items on the server.
     */
    private int                                 mPage             = 1;//起始页码
    private OrgStudyMaterialAdapter mRecyclerViewAdapter;
    /**
     * One-slot holder for the tag of the most recent request; each new request overwrites it, so
     * onDestroy cancels only that one.
     */
    private String[]                            requestTag        = new String[1];

    /**
     * Puts the flag into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static OrgStudyMaterialFragment newInstance(String ebranchFlag) {
        Bundle args = new Bundle();
        args.putString("ebranchFlag", ebranchFlag);

        OrgStudyMaterialFragment fragment = new OrgStudyMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag that newInstance stored; a fragment built any other way has no arguments
        // here.
        ebranchFlag = getArguments().getString("ebranchFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running refresh or load-more indicator when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the in-flight request before the base teardown, so its callbacks no longer reach
        // this fragment.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        // Unlike the two video lists, this list calls setIsShowNoMore(false).
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Clearing the no-more flag lets load-more work again after an earlier reply had
                // reached the last page.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // Uses the current mPage, which the last successful reply has already advanced.
                requestCourseResources(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts the first load through the list's pull-refresh.
        zRecyclerView.refreshWithPull();
    }

    /**
     * type 为 0 时刷新，为 1 时加载更多
     */
    public void requestCourseResources(int type) {
        // type is captured by the callback, so the reply knows whether to replace or append.
        requestTag[0] = EBranchApiMgr.getStudyMaterialList(mPage, ebranchFlag, new ZResponse<StudyMaterialListReply>(StudyMaterialListReply.class) {
            @Override
            public void onSuccess(Response response, StudyMaterialListReply obj) {
                setDataToRecyclerView(obj.data, type == 0);

                // Example: with a total of 25 and 10 rows per reply, page 1 gives 10 < 25, so
                // mPage becomes 2. After page 3 the count is 25 >= 25, so paging stops and mPage
                // stays at 3.
                if (mRecyclerViewAdapter.getItemCount() >= obj.count) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int responseCode, String msg) {
                super.onError(responseCode, msg);
                // Passes null with the same refresh flag, so the adapter is still created on a
                // first failure. mPage is not advanced, so a retry asks for the same page.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs for both outcomes and stops the refresh or load-more indicator.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 刷新ui
     */
    public void setDataToRecyclerView(List<StudyMaterialListReply.DataBean> lists, boolean isRrefresh) {
        // The adapter is built lazily on the first reply and the click listener is attached once.
        // onSuccess reads the adapter only after this call, once it exists.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new OrgStudyMaterialAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            //点击事件
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudyMaterialListReply.DataBean>() {
                @Override
                public void onItemClick(View v, int position, StudyMaterialListReply.DataBean obj) {
                    // Opens the detail screen, passing the tapped item's studyMaterialId under the
                    // key "id".
                    ActivityUtil.startActivity(mActivity, OrgStudyMaterialDetailActivity.class, "id", obj.studyMaterialId);
                }
            });
        }

        if (isRrefresh) {
            mRecyclerViewAdapter.setDatas(lists);
        } else {
            mRecyclerViewAdapter.addDatas(lists);
        }
    }

    /**
     * Swaps the branch flag and reloads from page 1 through pull-refresh.
     */
    public void refreshFragmentData(String ebranchFlag) {
        this.ebranchFlag = ebranchFlag;
        zRecyclerView.refreshWithPull();
    }
}
