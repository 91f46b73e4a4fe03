/*
 * Shows a paged, pull-to-refresh list of course resources and opens a course detail screen when an
 * item is tapped. Each request posts the page number and the user's org code as JSON through
 * HttpHeaderUtil. createView wires the pull listener, and lazyLoad starts the first pull. The
 * response callbacks fill the adapter through setDataToRecyclerView and then either advance mPage
 * or mark the list as having no more data. requestTag keeps the latest request handle so onDestroy
 * can cancel it.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgStudyVideoAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.newebranch.util.NewEBranchActivitySkipUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 新e支部课程资源
 */

public class NewEBranchOrgStudyVideo2Fragment extends BaseFragment {

    /**
     * Stays null until the first reply, success or error, reaches setDataToRecyclerView.
     */
    private NewEBranchOrgStudyVideoAdapter                  mRecyclerViewAdapter;
    private ArrayList<CourseResourceListReply.DataBean> listData      = new ArrayList<>();
    /**
     * Page to request next. It changes only on refresh, which sets it to 1, and after a successful
     * reply that leaves items unfetched.
     */
    private int                                         mPage               = 1;
    private ZRecyclerView                               zRecyclerView;
    /**
     * Slot 0 is overwritten by each new request, so onDestroy cancels only the most recent one.
     */
    private String[]                                    requestTag          = new String[1];

    private String ebranchFlag;
    private String branchType;

    /**
     * Both values go into the arguments Bundle, so onCreate can read them back after the system
     * recreates the fragment.
     */
    public static NewEBranchOrgStudyVideo2Fragment newInstance(String ebranchFlag, String branchType) {
        Bundle bundle = new Bundle();
        bundle.putString("ebranchFlag", ebranchFlag);
        bundle.putString("branchType", branchType);
        NewEBranchOrgStudyVideo2Fragment fragment = new NewEBranchOrgStudyVideo2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; otherwise getArguments() returns null.
        ebranchFlag = getArguments().getString("ebranchFlag");
        branchType = getArguments().getString("branchType");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running pull or load-more indicator when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request before teardown, so its callbacks do not run against a
        // destroyed view.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Resetting mPage and the no-more flag lets paging start over after the list had
                // been exhausted.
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
        // The first load goes through the same refresh path wired in createView.
        zRecyclerView.refreshWithPull();
    }

    /**
     * 请求课程资源列表
     * pageNo
     * orgCode
     */
    public void requestCourseResources(final int pullType/*0:下拉刷新1：上拉加载*/) {
        Map<String, String> params = new HashMap<>();
        // The body carries only the page number and the org code taken from UserMgr at call time.
        params.put("pageNo", String.valueOf(mPage));
        params.put("orgCode", UserMgr.getOrgCode());
        String url = "http://ezb.example/native/app/course/courseResourceQuery";
        requestTag[0] = HttpHeaderUtil.postJson(url, params,new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {

            @Override
            public void onSuccess(Response response, CourseResourceListReply reply) {
                setDataToRecyclerView(reply.data, pullType == 0);
                // Example: with count 25 and 10 per page, page 1 gives itemCount 10 < 25 and mPage
                // becomes 2. Page 3 reaches 25 and ends paging. A count of 0 ends paging at once.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int errorType, String msg) {
                super.onError(errorType, msg);
                // Still routes through setDataToRecyclerView so the adapter exists even if the
                // first request fails. pullType decides whether null goes to setDatas or addDatas.
                setDataToRecyclerView(null, pullType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the indicator once the request is finished.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 刷新RecyclerView数据
     */
    public void setDataToRecyclerView(List<CourseResourceListReply.DataBean> dataBeans, boolean isPullDown) {
        if (mRecyclerViewAdapter == null) {    //首次使用时创建适配器
            // The false argument is passed the same way in the sibling course fragment.
            mRecyclerViewAdapter = new NewEBranchOrgStudyVideoAdapter(false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            // The listener is attached once, when the adapter is first created.
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseResourceListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, CourseResourceListReply.DataBean dataBean) {
                    // The course id is converted to a String before it is handed to the skip
                    // helper.
                    NewEBranchActivitySkipUtil.skipToCourseDetail(mActivity,"山东e支部",String.valueOf(dataBean.courseId));
                }
            });
        }
        if (isPullDown) {
            mRecyclerViewAdapter.setDatas(dataBeans);
        } else {
            mRecyclerViewAdapter.addDatas(dataBeans);
        }
    }

    /**
     * 刷新fragment的数据
     *
     * @param ebranchFlag
     */
    public void refreshFragmentData(String ebranchFlag) {
        // Stores the new flag and restarts from page 1. The request itself sends only the page
        // number and the org code.
        this.ebranchFlag = ebranchFlag;
        zRecyclerView.refreshWithPull();
    }

}
