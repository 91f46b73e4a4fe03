/*
 * Shows a paged list of guide entries fetched from the server, twenty per page. The pull listener
 * drives the paging. A refresh resets the shared page counter to 1 and calls getDataFromServer
 * with load type 0. A load-more raises the counter first and calls it with type 1. Each reply
 * either replaces or extends the adapter's rows and sets the no-more flag, and tapping a row opens
 * its detail fragment inside the container activity.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchGuideAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.GuideBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 引导列表
 */
public class NewEBranchGuideFragment extends BaseFragment {

    private ZRecyclerView zRecyclerView;
    private NewEBranchGuideAdapter mRecyclerViewAdapter = new NewEBranchGuideAdapter();
    /**
     * One-based page number sent as pageNo. It changes before each request, and onError rolls it
     * back when a load-more fails.
     */
    private int page = 1;
    private ZRecyclerView.PullLoadMoreListener pullLoadMoreListener = new ZRecyclerView.PullLoadMoreListener() {
        @Override
        public void onRefresh() {
            page = 1;
            zRecyclerView.setNoMore(false);
            getDataFromServer(0);
        }

        @Override
        public void onLoadMore() {
            // Raised before the request so the request asks for the next page; after page 1 has
            // loaded, this asks for page 2.
            page++;
            getDataFromServer(1);
        }
    };

    public static NewEBranchGuideFragment newInstance() {
        Bundle args = new Bundle();
        NewEBranchGuideFragment fragment = new NewEBranchGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);

        // Back closes the host only when it is the container activity; in any other host the tap
        // does nothing.
        getView(R.id.iv_back).setOnClickListener(view -> {
            if (getActivity() instanceof NewEBranchContainerActivity) {
                getActivity().finish();
            }

        });

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setIsRefreshEnabled(true);
        zRecyclerView.setNoMore(false);
        zRecyclerView.setLinearLayout(true);
        zRecyclerView.setAdapter(mRecyclerViewAdapter);
        zRecyclerView.setOnPullLoadMoreListener(pullLoadMoreListener);

        mRecyclerViewAdapter.setOnItemClickListener((view, position, item) -> {
            // The detail fragment gets the tapped item serialized under "data", an empty title and
            // its header turned off.
            Bundle bundle = new Bundle();
            bundle.putString("title", "");
            bundle.putBoolean("showHeader", false);
            bundle.putSerializable("data", item);
            NewEBranchContainerActivity.openSelf(getContext(), NewEBranchGuideDetailFragment.class, bundle);
        });

        // Called after the adapter and pull listener are attached, so the first load starts once
        // both are in place.
        zRecyclerView.refreshWithPull();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guide;
    }


    /**
     * A loadType of 0 replaces the rows (refresh), and any other value appends them.
     */
    public void getDataFromServer(int loadType) {
        Map<String, String> map = new HashMap();
        map.put("pageNo", page + "");
        // This page size must match the 20 in the no-more check below, or paging stops early or
        // never ends.
        map.put("pageSize", "20");
        map.put("title", "");
        HttpHeaderUtil.postJson("http://api.branch.example/native/app/announcement/guide/list", map, new ZResponse<GuideBean>(GuideBean.class) {
            @Override
            public void onSuccess(Response response, GuideBean guideBean) {
                // The loading indicator is stopped before the detach check, so it is reset even
                // when nobody shows the result.
                zRecyclerView.setPullLoadMoreCompleted();
                if (mIsDetached) {
                    return;
                }
                List<GuideBean.DataBean> data = guideBean.getData();
                // A null data list clears the adapter only on a refresh, and marks the end.
                if (data == null) {
                    if (loadType == 0) {
                        mRecyclerViewAdapter.clearDatas();
                    }
                    zRecyclerView.setNoMore(true);
                    return;
                }
                if (loadType == 0) {
                    mRecyclerViewAdapter.setDatas(data);
                }
                else {
                    mRecyclerViewAdapter.addDatas(data);
                }
                // A short page means the server has no more. A full page of 20 rows keeps
                // load-more enabled, while 13 rows mark the end.
                zRecyclerView.setNoMore(data.size() < 20);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (loadType != 0) {
                    // Rolling back after a failed load-more makes the next attempt ask for the
                    // same page. For example, page goes from 3 to 4 for the request and back to 3
                    // on error.
                    page--;
                }
                if (mIsDetached) {
                    return;
                }
                Toast.makeText(getContext(), "错误:" + errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // This also stops the indicator on the error path, which onSuccess does not cover.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
