/*
 * Shows a news list with pull-to-refresh and load-more, starting a refresh as soon as it opens.
 * Refresh and load-more both call requestData, which asks RQGSApiMgr for the current page. The
 * reply replaces the list when page "1" was requested and extends it otherwise. The page moves to
 * the server's next_page until "-1" turns load-more off, and tapping an item opens it through
 * NewsSkipUtil.
 */
package com.pelvolin.lighthouse.master.amodule.rqgs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.amodule.zcfgk.adapter.ZCFGKNewsAdapter;
import com.pelvolin.lighthouse.master.biz.RQGSApiMgr;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.ZCFGKNewsReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class RQGSActivity extends BaseActivity {

    private ZCFGKNewsAdapter mRecyclerViewAdapter;
    private ZRecyclerView    zRecyclerView;
    /**
     * Page for the next request. It is reset to "1" on refresh and advanced to next_page after
     * each non-final success.
     */
    private String           mPage = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rqgs);
        setToolbarTitle("任前公示");

        initData();
    }

    private void initData() {
        zRecyclerView = this.getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = "1";
                zRecyclerView.setNoMore(false);
                requestData();
            }

            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        // This triggers onRefresh, so the first load goes through the same path as a user pull.
        zRecyclerView.refreshWithPull();
    }

    private void requestData() {
        // The replace-or-append choice is captured before the call, because mPage may change
        // before the reply arrives. With mPage "1" the list is replaced; with "2" it is appended.
        final boolean isClear="1".equals(mPage);
        RQGSApiMgr.getNewsList(mPage, new ZResponse<ZCFGKNewsReply>(ZCFGKNewsReply.class) {
            @Override
            public void onSuccess(Response response, ZCFGKNewsReply result) {
                setDataToRecyclerView(result.list_data, isClear);
                // A next_page of "-1" marks the last page. mPage is then kept and load-more is
                // switched off.
                if ("-1".equals(result.next_page)) {
                    zRecyclerView.setNoMore(true, 10, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage = result.next_page;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // On failure, null goes to the adapter, replacing the list when page one was
                // requested.
                setDataToRecyclerView(null, isClear);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // This ends the refresh or load-more indicator after success or error.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void setDataToRecyclerView(List<NewsBean> newssBean, boolean isClear) {
        // The adapter and its click handler are created on the first delivery of data, including a
        // failed one.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new ZCFGKNewsAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean newsBean) {
                    NewsSkipUtil.skip(mActivity, newsBean);
                }
            });
        }

        if (isClear) {
            mRecyclerViewAdapter.setDatas(newssBean);
        } else {
            mRecyclerViewAdapter.addDatas(newssBean);
        }
    }
}
