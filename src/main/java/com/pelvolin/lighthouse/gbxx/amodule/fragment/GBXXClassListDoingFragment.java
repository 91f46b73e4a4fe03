/*
 * Shows a paged list of the current user's classes from GBXXApiMgr.getClassList and opens
 * GBXXClassActivity for a tapped class. lazyLoad starts a pull refresh. The listener set in
 * createView turns a refresh into requestClassList(0) from page 1 and a load-more into
 * requestClassList(1) on the current page. Each response flows through setDataToRecyclerView,
 * which builds the adapter once, sets the click listener, and replaces or appends rows. mPage and
 * the no-more flag are then set from the server total.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXClassListDoingAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class GBXXClassListDoingFragment extends BaseFragment {
    private ZRecyclerView    mRecyclerView;
    /**
     * Next 1-based page; reset to 1 on refresh and moved forward only when a successful page
     * leaves the list short of the total.
     */
    private int                        mPage           = 1;
    private GBXXClassListDoingAdapter mRecyclerViewAdapter;
    /**
     * One-element array holding the tag of the latest request.
     */
    private String[]                   requestTag      = new String[1];

    public static GBXXClassListDoingFragment newInstance() {
        Bundle                               args     = new Bundle();
        GBXXClassListDoingFragment fragment = new GBXXClassListDoingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        mRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        mRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override public void onRefresh() {
                // Restarts paging and clears no-more before the first-page request, whose loadType
                // 0 makes it replace the rows.
                mPage = 1;
                mRecyclerView.setNoMore(false);
                requestClassList(0);
            }

            @Override public void onLoadMore() {
                requestClassList(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        refreshData();
    }

    private void refreshData() {
        mRecyclerView.refreshWithPull();
    }

    public void requestClassList(final int loadType) {
        // Besides the page and user name, the request carries two fixed "0" arguments; loadType
        // only decides whether the rows are replaced or appended.
        requestTag[0] = GBXXApiMgr.getClassList(mPage, UserMgr.getUserName(), "0", "0", new ZResponse<ClassListReply>(ClassListReply.class) {
            @Override public void onSuccess(Response response, ClassListReply apiResponse) {

                setDataToRecyclerView(apiResponse.data, loadType == 0);

                // Runs after setDataToRecyclerView, so the adapter exists. With count 30, holding
                // 30 rows marks no more and hands the page size and current rows to setNoMore;
                // holding 20 moves mPage from 1 to 2.
                if (mRecyclerViewAdapter.getItemCount() >= apiResponse.count) {
                    mRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override public void onError(int errorNo, String strMsg) {
                // 204 is handled as an empty result without the default error handling; the list
                // is still updated with null using the same replace-or-append rule.
                if (errorNo != 204) {
                    super.onError(errorNo, strMsg);
                }
                setDataToRecyclerView(null, loadType == 0);
            }

            @Override public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more state once the request finishes.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    public void setDataToRecyclerView(List<ClassListReply.DataBean> list, boolean clear) {

        if (mRecyclerViewAdapter == null) {
            // Built and attached only on the first response, so the adapter stays null until then.
            mRecyclerViewAdapter = new GBXXClassListDoingAdapter();
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
        }

        // Set again on every response; a tap passes the row's openFlag and classId as extras to
        // GBXXClassActivity.
        mRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassListReply.DataBean>() {
            @Override public void onItemClick(View itemView, int position, ClassListReply.DataBean data) {
                Intent intent = new Intent(mActivity, GBXXClassActivity.class);
                intent.putExtra("openFlag", data.openFlag);
                intent.putExtra("classId", data.classId);
                startActivity(intent);
            }
        });

        // clear comes from loadType 0: a refresh swaps in the new rows, and a load-more adds them
        // after the existing ones.
        if (clear) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list_doing;
    }
}
