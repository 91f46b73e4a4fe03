/*
 * Shows the paged notice list in a pull-to-refresh list. init registers refresh and load-more
 * handlers and starts the first load with a pull refresh. A refresh resets mPage to 1 and replaces
 * the rows, while a load-more appends them. mPage advances only when the adapter still holds fewer
 * rows than the server's count; once it reaches the count, the list is marked as having no more.
 * Tapping a row marks it read locally and opens the detail screen as a notice.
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
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchAnnouncementListAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class NewEBranchAnnouncementListActivity extends BaseActivity {
    private ZRecyclerView                       zRecyclerView;
    private NewEBranchAnnouncementListAdapter   mRecyclerViewAdapter;
    /**
     * Page sent with the next request. It starts at 1 and is shared by refresh and load-more.
     */
    private int                                 mPage      = 1;
    /**
     * One slot only, so each request overwrites the previous tag and onDestroy cancels only the
     * latest request.
     */
    private String[]                            requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcementlist);
        setToolbarTitle("通知公告");
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request before the base class tears the screen down.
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
                // Restarts from page 1 and clears the no-more flag, so load-more works again after
                // the end was reached.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        zRecyclerView.refreshWithPull();
    }

    /**
     * type 为 0 时刷新，为 1 时加载更多
     */
    public void requestCourseResources(final int type) {
        requestTag[0] = NewEBranchApiMgr.getAnnouncementList(mPage, new ZResponse<NewAnnouncementListReply>(NewAnnouncementListReply.class) {

            @Override
            public void onSuccess(Response response, NewAnnouncementListReply reply) {
                setDataToRecyclerView(reply.data, type == 0);
                // For example, with count 25 and pages of 10 rows, pages 1 and 2 leave 20 rows,
                // which is below 25, so mPage becomes 3. Page 3 brings the total to 25, which ends
                // paging and leaves mPage at 3.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure, null goes to the adapter the same way, replacing the rows on a
                // refresh or appending on a load-more. mPage is unchanged, so the next load-more
                // asks for the same page.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more state once the request finishes.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<NewAnnouncementListReply.ListBean> datas, boolean isRefresh) {
        // The adapter is built lazily by whichever response arrives first. onSuccess calls this
        // method before it reads getItemCount, so the adapter exists there.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchAnnouncementListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewAnnouncementListReply.ListBean>() {
                @Override
                public void onItemClick(View view, int position, NewAnnouncementListReply.ListBean dataBean) {
                    if (!TextUtils.isEmpty(dataBean.announcementId)) {
                        // The row is marked read only in local memory, and notifyDataSetChanged
                        // then redraws it.
                        dataBean.status = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", dataBean.announcementId);
                        // "1" makes the detail screen use the notice endpoint and title.
                        bundle.putString("type", "1");
                        ActivityUtil.startActivity(mActivity, NewEBranchAnnouncementDetailActivity.class, "data", bundle);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }
}
