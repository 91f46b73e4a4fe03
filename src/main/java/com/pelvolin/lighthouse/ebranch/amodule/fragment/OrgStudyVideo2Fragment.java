/*
 * Shows a paged, pull-to-refresh list of course resources chosen by a branch flag and a branch
 * type, and opens a course detail screen on tap. onRefresh resets paging and requests page 1 with
 * type 0, and onLoadMore requests the current mPage with type 1. Each reply goes through
 * setDataToRecyclerView, which builds the adapter on first use and then replaces or appends rows.
 * The callback then checks the adapter's item count against the server total to end paging or move
 * to the next page. The tag of the latest request is kept in requestTag and cancelled in
 * onDestroy.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgStudyVideoAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.ebranch.util.EBranchActivitySkipUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrgStudyVideo2Fragment extends BaseFragment {

    private String                                 ebranchFlag;
    private String                                 branchType;
    private ZRecyclerView                          zRecyclerView;
    private ArrayList<CourseResourceListReply.DataBean> listData = new ArrayList<>();
    /**
     * Page to request next. It starts at 1, goes back to 1 on refresh, and rises only after a
     * successful reply that still leaves items on the server.
     */
    private int                                    mPage         = 1;//起始页码
    private OrgStudyVideoAdapter                   mRecyclerViewAdapter;
    /**
     * Single-element holder for the latest request tag; each call to requestCourseResources
     * replaces it.
     */
    private String[]                               requestTag    = new String[1];

    /**
     * Both values go into the arguments bundle, so they are kept when the framework recreates the
     * fragment.
     */
    public static OrgStudyVideo2Fragment newInstance(String ebranchFlag, String branchType) {
        Bundle args = new Bundle();
        args.putString("ebranchFlag", ebranchFlag);
        args.putString("branchType", branchType);

        OrgStudyVideo2Fragment fragment = new OrgStudyVideo2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ebranchFlag = getArguments().getString("ebranchFlag");
        // Both fields rely on the fragment having been built by newInstance; otherwise
        // getArguments() returns null.
        branchType = getArguments().getString("branchType");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any pending refresh or load-more indicator once the fragment is no longer visible.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the outstanding request before the base teardown, so no reply updates this
        // fragment afterwards.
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
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                // Clears the no-more state so that load-more can fetch again after a previous
                // refresh reached the end.
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // Asks for mPage as left by the last successful reply.
                requestCourseResources(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load is started through the list's pull-refresh.
        zRecyclerView.refreshWithPull();
    }

    /**
     * type 为 0 时刷新，为 1 时加载更多
     */
    public void requestCourseResources(int type) {
        // The request carries the page, flag and branch type. The captured type decides in the
        // reply whether rows replace or extend the list.
        requestTag[0] = EBranchApiMgr.getCourseResourceList(mPage, ebranchFlag, branchType, new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceListReply obj) {
                setDataToRecyclerView(obj.data, type == 0);

                // Example: with a total of 12 and 10 rows per page, the first reply leaves 10 <
                // 12, so mPage becomes 2. The second brings the count to 12 >= 12, so no-more is
                // set and mPage stays at 2.
                if (mRecyclerViewAdapter.getItemCount() >= obj.count) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int responseCode, String msg) {
                super.onError(responseCode, msg);
                // A failed request still calls setDataToRecyclerView with null, which creates the
                // adapter if needed. mPage is unchanged, so the next try repeats the same page.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Called for success and error alike; it ends the refresh or load-more indicator.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 刷新ui
     */
    public void setDataToRecyclerView(List<CourseResourceListReply.DataBean> lists, boolean isRrefresh) {
        // The adapter is created on the first reply only, so the click listener is attached once.
        // onSuccess reads the adapter after this call, when it is no longer null.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new OrgStudyVideoAdapter(false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            //点击事件
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseResourceListReply.DataBean>() {
                @Override
                public void onItemClick(View v, int position, CourseResourceListReply.DataBean obj) {
                    // Opens the course detail through the shared helper, passing the fixed label
                    // string and the course id converted to text.
                    EBranchActivitySkipUtil.skipToCourseDetail(mActivity, "山东e支部", String.valueOf(obj.courseId));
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
     * Only the flag changes here; branchType keeps the value from the arguments. The list then
     * reloads from page 1.
     */
    public void refreshFragmentData(String ebranchFlag) {
        this.ebranchFlag = ebranchFlag;
        zRecyclerView.refreshWithPull();
    }

}
