/*
 * Shows one page-by-page list of service activities for the classification id passed to
 * newInstance. The id is read in onCreate, and lazyLoad starts a pull refresh that requests page
 * 1. Load more then asks for the next page through the same request method, which replaces or
 * appends rows and stops paging once the adapter holds the server's total count. The request tag
 * is kept so that onDestroy can cancel a request still in flight.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.content.Intent;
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
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchServiceListAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * @Title:服务活动里面列表
 */

public class NewEBranchServiceListFragment extends BaseFragment {
    
    private ZRecyclerView zRecyclerView;
    /**
     * The second slot holds the tag of the latest list request, and onDestroy cancels the tags in
     * this array.
     */
    private String[] requestTag = new String[2];
    private int page = 1;
    private String id;
    private NewEBranchServiceListAdapter mRecyclerViewAdapter;

    public static NewEBranchServiceListFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        NewEBranchServiceListFragment fragment = new NewEBranchServiceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id stored by newInstance. This is the classification id sent with each list
        // request.
        id = getArguments().getString("id");
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        // Hides the "no more" footer; reaching the end is signalled by setNoMore in the success
        // callback.
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // A refresh starts again from page 1 and clears the end-of-list flag, so load more
                // works again after the list has been exhausted.
                zRecyclerView.setNoMore(false);
                requestServiceList(0);
            }

            @Override
            public void onLoadMore() {
                page++;
                requestServiceList(1);
            }
        });
        super.createView(savedInstanceState);
    }




    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts a pull refresh, whose listener requests page 1 in replace mode.
        zRecyclerView.refreshWithPull();
    }

    /**
     * 请求服务活动列表
     */
    public void requestServiceList(final int type) {
        // Requests ten items from the current page for the user's organisation and this
        // classification, with an empty name filter. A type of 0 replaces the rows and a type of 1
        // appends them.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", page + "");
        params.put("pageSize", "10");
        params.put("orgCode", UserMgr.getOrgCode() + "");
        params.put("branchId", UserMgr.getOrgId() + "");
        params.put("meetingName","");
        params.put("identity","0");
        params.put("classificationId",id);
        // Storing the tag means the request can be cancelled when the fragment is destroyed.
        requestTag[1] = HttpHeaderUtil.postJson("http://ebranch.example/native/app/serviceMeeting/list", params, new ZResponse<OrgLifeNewsListReply>
                (OrgLifeNewsListReply.class) {
            @Override
            public void onSuccess(Response call, OrgLifeNewsListReply reply) {
                setDataToRecyclerView(reply.data, type == 0);
                // Paging stops once the rows shown reach the server's total. For example, with a
                // count of 23, pages 1 to 3 give 10, 20 and 23 rows, so the check first passes
                // after page 3.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    zRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(int errorType, String des) {
                super.onError(errorType, des);
                // A failed load more moves the page counter back, so the next try asks for the
                // same page again. For example, the counter goes from 2 to 3, then returns to 2.
                if (type == 1) {
                    page--;
                }
                // On failure, null is passed in the same replace or append mode as the request.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<OrgLifeNewsListReply.OrgLifeNewsBean> list, boolean isRefresh) {
        // The adapter and its click listener are created together on the first result only. A tap
        // opens the service detail screen with the item's meetingId.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchServiceListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrgLifeNewsListReply.OrgLifeNewsBean>() {
                @Override
                public void onItemClick(View view, int index, OrgLifeNewsListReply.OrgLifeNewsBean newsBean) {
                    Intent starter = new Intent();
                    starter.setClass(mActivity, NewEBranchServiceDetailActivity.class);
                    starter.putExtra("id", newsBean.meetingId);
                    starter.putExtra("type", "服务活动详情");
                    startActivity(starter);
                }
            });
        }
        // True on refresh, where the rows are replaced; false on load more, where the rows are
        // appended.
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_service_list;
    }
}
