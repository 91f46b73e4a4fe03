/*
 * Shows a paged list of study materials for one ebranch flag in a pull-to-refresh list; tapping an
 * item opens its detail screen by studyMaterialId. createView wires refresh and load-more to
 * requestCourseResources, lazyLoad starts the first refresh, and each response replaces the list
 * on refresh or appends to it on load-more. mPage advances only after a successful page while the
 * adapter still holds fewer items than the server's count. refreshFragmentData swaps the flag and
 * reloads, and the latest request's tag is kept so that onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgStudyMaterialDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOrgStudyMaterialAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 *课程资源
 */

public class NewEBranchOrgStudyMaterial2Fragment extends BaseFragment {

    private ZRecyclerView zRecyclerView;
    private NewEBranchOrgStudyMaterialAdapter mRecyclerViewAdapter;
    /**
     * Filter sent with each request. It is read from the arguments in onCreate and can be replaced
     * through refreshFragmentData.
     */
    private String ebranchFlag;
    private ArrayList<StudyMaterialListReply.DataBean> listData = new ArrayList<>();
    /**
     * Next page to request. It advances after a successful page rather than before the request, so
     * a failure needs no rollback.
     */
    private int mPage = 1;//默认都是第一页
    /**
     * Holds only the most recent request's tag. Each request overwrites slot 0, and onDestroy
     * cancels by it.
     */
    private String[] requestTag = new String[1];

    public static NewEBranchOrgStudyMaterial2Fragment newInstance(String ebranchFlag) {

        Bundle args = new Bundle();
        args.putString("ebranchFlag", ebranchFlag);
        NewEBranchOrgStudyMaterial2Fragment fragment = new NewEBranchOrgStudyMaterial2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by newInstance; a fragment created another way has none, and this
        // line throws.
        ebranchFlag = getArguments().getString("ebranchFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load indicator still running when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and clears no-more, so load-more works again.
                mPage = 1;
                zRecyclerView.setNoMore(false);//重置上拉加载
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // Requests mPage as left by the last successful page.
                requestCourseResources(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load goes through the same path as a pull refresh.
        zRecyclerView.refreshWithPull();
    }

    public void requestCourseResources(final int refreshType) {
        requestTag[0] = NewEBranchApiMgr.getStudyMaterialList(mPage, ebranchFlag, new ZResponse<StudyMaterialListReply>(StudyMaterialListReply.class) {
            @Override
            public void onSuccess(Response response, StudyMaterialListReply result) {
                setDataToRecyclerView(result.data, refreshType == 0);
                // Compares the items shown with the server's total. With count 25 and 10 items per
                // page, pages 1 and 2 leave 10 and 20 items and move mPage to 2 and 3; page 3
                // reaches 25 and sets no-more. The adapter is non-null here because the call above
                // creates it.
                if (mRecyclerViewAdapter.getItemCount() >= result.count) {//数据已显示完
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int what, String e) {
                super.onError(what, e);
                // mPage is unchanged, so a retried load-more asks for the same page. On a refresh
                // the list is replaced with null.
                setDataToRecyclerView(null, refreshType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    //刷新界面
    public void setDataToRecyclerView(List<StudyMaterialListReply.DataBean> dataBeanList, boolean refresh) {
        // The adapter and its click handler are created on the first call, so the list has no
        // adapter before the first response.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchOrgStudyMaterialAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudyMaterialListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, StudyMaterialListReply.DataBean object) {
                    ActivityUtil.startActivity(mActivity, NewEBranchOrgStudyMaterialDetailActivity.class, "id", object.studyMaterialId);
                }
            });
        }
        if (refresh) {
            mRecyclerViewAdapter.setDatas(dataBeanList);
        } else {
            mRecyclerViewAdapter.addDatas(dataBeanList);
        }
    }

    /**
     * Needs createView to have run, since zRecyclerView is set there. The new flag applies to
     * every request made after this call.
     */
    public void refreshFragmentData(String ebranchFlag) {
        this.ebranchFlag = ebranchFlag;
        zRecyclerView.refreshWithPull();
    }

}
