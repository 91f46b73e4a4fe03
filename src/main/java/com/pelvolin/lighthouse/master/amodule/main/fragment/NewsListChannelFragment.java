/*
 * Shows a paged list of news items for one channel, with pull-to-refresh and load-more. A refresh
 * resets the page cursor to "1" and replaces the list; a load-more requests the page in mPage and
 * appends. After each successful reply mPage advances to the server's next_page, and a next_page
 * of "-1" marks the list as having no more pages. The adapter is created on the first reply, and
 * tapping an item opens it through NewsSkipUtil.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListSiteAdapter;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 按频道的新闻列表
 */

public class NewsListChannelFragment extends BaseFragment{
    private ZRecyclerView zRecyclerView;
    private NewsListSiteAdapter mRecyclerViewAdapter;
    /**
     * Page number sent with the next request, kept as a string because it is copied straight from
     * the reply's next_page.
     */
    private String mPage = "1";

    private String channelId;

    public static NewsListChannelFragment newInstance(String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        NewsListChannelFragment fragment = new NewsListChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by newInstance, so creating the fragment any other way leaves
        // getArguments null here.
        channelId = getArguments().getString("channelId");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still running, in case a request's callbacks
        // never arrive.
        zRecyclerView.setPullLoadMoreCompleted();//防止异常情况没有回调
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {

        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null);
        zRecyclerView.setEmptyView(view);

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The cursor must be reset before getDataFromServer, which reads mPage into the
                // request.
                mPage = "1";
                zRecyclerView.setNoMore(false);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1);
            }
        });
        zRecyclerView.refreshWithPull();
    }

    /**
     * type 0 means refresh (replace the list), any other value means load more (append).
     */
    public void getDataFromServer(final int type) {
        NewsListChannelDataApply apply = new NewsListChannelDataApply();
        if (channelId != null) {
            apply.channelId = channelId;
        }
        // Example: after a reply with next_page "2", a load-more sends page "2".
        apply.page = mPage;

        HttpHeaderUtil.get("http://www.news-portal.example/app/channelpage.jspx", apply, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply data) {
                setDataToRecyclerView(data.list_data, type == 0);//第二个参数为是否清空所有,0刷新会清空

                // When next_page is "-1", mPage is left unchanged and the list stops offering more
                // pages.
                if ("-1".equals(data.next_page)) {
                    zRecyclerView.setNoMore(true, 5, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage = data.next_page;
                }
            }

            @Override
            public void onError(int statusCode, String error_msg) {
                super.onError(statusCode, error_msg);
                //请求出错，刷新时清空list数据
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the pull or load-more indicator always
                // stops.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<NewsBean> data, boolean clearAll) {
        // Built on the first reply rather than in createView, so the item click handler is
        // attached at the same time.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewsListSiteAdapter(this, false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean item) {
                    NewsSkipUtil.skip(mActivity, item);
                }
            });
        }
        // true replaces the adapter's items with data, false appends data after the existing
        // items.
        if (clearAll) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_newslist_channel;
    }
}
