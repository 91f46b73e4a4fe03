/*
 * Displays a server-provided reading ranking list with pull-to-refresh and load-more, under a
 * toolbar stretched to sit beneath the status bar. Paging uses a string token: refresh resets it
 * to "1", each successful response stores next_page, and "-1" stops further loading. The type
 * argument of getDataFromServer selects whether results replace (0) or append to (1) the adapter's
 * rows. The latest request tag is kept so onDestroy can cancel it. The left toolbar button hands
 * off to the activity's back handling.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReadingRankingListAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderRecommendListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 阅读排行
 */
public class ReadingRankingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page token sent with the next request; it is a string because the server's next_page value
     * is copied into it.
     */
    private String mPage = "1";
    private ReadingRankingListAdapter mRecyclerViewAdapter;
    private ZRecyclerView             zRecyclerView;
    /**
     * Each call to getDataFromServer overwrites this tag; onDestroy passes it to
     * ZHttp.cancelRequest.
     */
    private String                    requestTag;

    public static ReadingRankingFragment newInstance() {
        Bundle                 bundle   = new Bundle();
        ReadingRankingFragment fragment = new ReadingRankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reading_ranking;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open refresh or load-more indicator when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        resizeHeaderLayout();
        TextView btn_left = getView(R.id.toolbar_btn_left);
        btn_left.setOnClickListener(this);

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the token and the no-more flag lets a refresh restart paging even
                // after the end of the list was reached.
                mPage = "1";
                zRecyclerView.setNoMore(false);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1);
            }
        });
        super.createView(savedInstanceState);
    }

    /**
     * Adds the status-bar height both as top padding and to the toolbar height. For example, a 48
     * px toolbar under a 24 px status bar becomes 72 px tall with 24 px of top padding, so its
     * content stays below the status bar.
     */
    private void resizeHeaderLayout() {
        RelativeLayout head_layout = getView(R.id.rl_toolbar);
        int            statusBar   = ScreenUtil.getStatusBarHeight(mActivity);
        head_layout.setPadding(0, statusBar, 0, 0);
        head_layout.getLayoutParams().height += statusBar;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load goes through the refresh path, which resets the token to "1".
        zRecyclerView.refreshWithPull();
    }

    public void getDataFromServer(final int type) {
        requestTag = ReaderApiMgr.requestRakingData(mPage, new ZResponse<ReaderRecommendListReply>(ReaderRecommendListReply.class) {
            @Override
            public void onSuccess(Response response, ReaderRecommendListReply readerRecommendListReply) {
                // The rows are applied before the token check. When next_page is "-1", mPage keeps
                // its old value, and the no-more flag stops further load-more calls.
                setDataToRecyclerView(readerRecommendListReply.list_data, (type == 0 ? true : false));
                if ("-1".equals(readerRecommendListReply.next_page)) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage = readerRecommendListReply.next_page;
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                // On error a null list is passed with the same replace-or-append choice, so the
                // adapter is still created for the empty view.
                setDataToRecyclerView(null, (type == 0 ? true : false));
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull indicator once the request has finished.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates and attaches the adapter on first use. isRefresh then chooses between setDatas and
     * addDatas.
     */
    public void setDataToRecyclerView(ArrayList<ReaderResourceInfo> list, boolean isRefresh) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new ReadingRankingListAdapter(this);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left toolbar button is handled; it triggers the activity's back behavior.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }
}
