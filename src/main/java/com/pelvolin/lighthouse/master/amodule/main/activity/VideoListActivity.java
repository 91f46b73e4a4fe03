/*
 * Shows the paged video list of one channel, whose id arrives in the "data" extra, and opens
 * VideoPlayActivity for a tapped item. Pull-to-refresh resets the page to "1" and replaces the
 * list, while load-more appends to it. Both go through getDataFromServer, which stores the
 * server's next_page in mPage for the following call. The request handle is kept in requestTag so
 * onDestroy can cancel a call still running. The adapter is created lazily on the first reply,
 * whether it succeeds or fails.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.VideoListAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 某一视频频道的视频列表
 */
public class VideoListActivity extends BaseActivity {
    private ZRecyclerView    zRecyclerView;
    private VideoListAdapter mRecyclerViewAdapter;
    private String           channelId;
    /**
     * Page sent with the next request. It is a string because it holds whatever next_page the last
     * successful reply gave.
     */
    private String           mPage      = "1";
    /**
     * One-slot array so onDestroy cancels the handle of the most recent request; each call of
     * getDataFromServer overwrites slot 0.
     */
    private String[]         requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        setToolbarTitle("视频");
        // A missing bundle or an empty channel id closes the page before any view is wired, so no
        // request is made without a channel.
        channelId = mBundle == null ? null : mBundle.getString("data");
        if (TextUtils.isEmpty(channelId)) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            // finish() does not leave onCreate, so this return keeps the code below from running
            // with no channel id.
            return;
        }

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = "1";
                // Clears a no-more state left by an earlier last page, so load-more works again
                // after a refresh.
                zRecyclerView.setNoMore(false);
                // Type 0 marks a refresh (replace the list); type 1 marks load-more (append).
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1);
            }
        });
        zRecyclerView.refreshWithPull();
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever request was started last, so its callbacks do not touch a destroyed
        // page.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void getDataFromServer(final int type) {
        NewsListChannelDataApply apply = new NewsListChannelDataApply();
        apply.channelId = channelId;
        apply.page = mPage;
        requestTag[0] = HttpHeaderUtil.get("http://www.portal.example/app/videoinchannel.jspx", apply, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply reply) {
                setDataToRecyclerView(reply.list_data, type == 0);
                // Example: next_page "3" becomes mPage, so the next load-more asks for page 3.
                // "-1" leaves mPage unchanged and blocks further load-more.
                if ("-1".equals(reply.next_page)) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure still goes through setDataToRecyclerView with null, so the adapter
                // gets created and the refresh/append mode matches the request.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more state of the list.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void setDataToRecyclerView(List<NewsBean> list, boolean isRefresh) {
        // The adapter and its click listener are set up once, on the first reply.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new VideoListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean bean) {
                    Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                    // The item id goes in "data", the same key NewsSkipUtil uses when it opens
                    // VideoPlayActivity.
                    intent.putExtra("data", bean.id);
                    startActivity(intent);
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }
}
