/*
 * Shows a paged list of open-public announcements from NewEBranchApiMgr.getOpenpublicList, with
 * pull-to-refresh and load-more. onCreate wires the toolbar search button to the search screen,
 * then init installs the pull listener and starts the first load. A refresh resets mPage to 1 and
 * requests with type 0, which replaces the list; load-more requests with type 1, which appends.
 * After each success the page counter advances until the adapter holds at least entity.count
 * items, and then the list is marked as having no more pages. The adapter is created on the first
 * response, and the latest request tag is kept so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchOpenPublicListAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.OpenPublicReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class NewEBranchOpenPublicListActivity extends BaseActivity {
    private ZRecyclerView         zRecyclerView;
    /**
     * Next page number to request; it starts at 1, is reset by each refresh, and only grows after
     * a successful response that still leaves items to fetch.
     */
    private int                   mPage = 1;
    private NewEBranchOpenPublicListAdapter mRecyclerViewAdapter;
    /**
     * One slot holding the tag of the most recent request; each call overwrites it, so onDestroy
     * cancels only the latest request.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcementlist);

        setToolbarTitle("党务公开");
        setToolbarRightBtnCompoundDrawableRight(R.drawable.btn_search);
        setToolbarRightBtnText("搜索");
        getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(mActivity, NewEBranchOpenPublicSearchActivity.class);
            }
        });
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load indicator still running when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void init() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 and clearing the no-more flag lets load-more work again
                // after an earlier load reached the end.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                // Type 0 makes the callback replace the adapter contents; the empty keyword sends
                // no search filter.
                requestCourseResources(0, "");
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1, "");
            }
        });
        // Starts the initial load through the pull-refresh path, so the first page goes through
        // the same reset as a manual refresh.
        zRecyclerView.refreshWithPull();
    }


    public void requestCourseResources(final int type, String keywords) {
        // Type 0 replaces the list and type 1 appends to it; the returned tag is stored so the
        // request can be cancelled on destroy.
        requestTag[0] = NewEBranchApiMgr.getOpenpublicList(mPage,keywords,
                                                           new ZResponse<OpenPublicReply>(OpenPublicReply.class) {
                                                               @Override
                                                               public void onSuccess(Response response, OpenPublicReply entity) {
                                                                   setDataToRecyclerView(entity.data, type == 0);
                                                                   // Example with 10 items per page and count 25: after
                                                                   // pages 1 and 2 the adapter holds 20, which is less
                                                                   // than 25, so mPage becomes 3; page 3 brings it to
                                                                   // 25, no-more is set, and mPage stays 3.
                                                                   if (mRecyclerViewAdapter.getItemCount() >= entity.count) {
                                                                       zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                                                                   } else {
                                                                       mPage++;
                                                                   }
                                                               }

                                                               @Override
                                                               public void onError(int code, String desc) {
                                                                   super.onError(code, desc);
                                                                   // Passing null still creates the adapter if needed;
                                                                   // mPage is not advanced, so the next load-more asks
                                                                   // for the same page again.
                                                                   setDataToRecyclerView(null, type == 0);
                                                               }

                                                               @Override
                                                               public void onFinished() {
                                                                   super.onFinished();
                                                                   zRecyclerView.setPullLoadMoreCompleted();
                                                               }
                                                           });
    }


    /**
     * The adapter is built on the first call, so it exists before onSuccess reads getItemCount;
     * isClear chooses between replacing and appending.
     */
    public void setDataToRecyclerView(List<OpenPublicReply.DataBean> datas, boolean isClear) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchOpenPublicListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OpenPublicReply.DataBean>() {
                @Override
                public void onItemClick(View convertView, int position, OpenPublicReply.DataBean data) {
                    // Rows without an announcementId ignore clicks; the status change is made on
                    // the row object and only appears after notifyDataSetChanged redraws the rows.
                    if (!TextUtils.isEmpty(data.announcementId)) {
                        data.status = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", data.announcementId);
                        bundle.putString("type","0");
                        // The detail screen receives the id and type "0" inside a Bundle stored
                        // under the key "data".
                        ActivityUtil.startActivity(mActivity, NewEBranchAnnouncementDetailActivity.class, "data", bundle);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        if (isClear) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }
}
