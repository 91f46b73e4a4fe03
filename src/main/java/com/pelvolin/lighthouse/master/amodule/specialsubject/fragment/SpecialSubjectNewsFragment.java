/*
 * Lists the news of one channel within a topic, with pull-to-refresh and load-more paging.
 * newInstance stores the channel and topic ids as arguments, and onCreate reads them back.
 * lazyLoad starts a pull refresh, which resets the page to "1" and fetches. A refresh reply
 * replaces the items and a load-more reply appends them. A next_page of "-1" ends paging; any
 * other value becomes the page for the next load. The adapter is created on the first delivery,
 * whether that delivery succeeded or failed.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.amodule.specialsubject.adapter.SpecialSubjectNewsListAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectNewsListApply;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class SpecialSubjectNewsFragment extends BaseFragment {
    private ZRecyclerView               zRecyclerView;
    private String                         channelId;
    private String                         topicId;
    private SpecialSubjectNewsListAdapter mRecyclerViewAdapter;
    /**
     * The page token is a string taken from the server; it starts at "1" and is reset to "1" on
     * every refresh.
     */
    private String                         mPage = "1";

    public static SpecialSubjectNewsFragment newInstance(String channelId, String topicId) {
        SpecialSubjectNewsFragment fragment = new SpecialSubjectNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from arguments lets the values survive when the pager recreates this fragment.
        channelId = getArguments().getString("channelId");
        topicId = getArguments().getString("topicId");
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = "1";
                // Re-enables load-more after an earlier "-1" reply turned it off.
                zRecyclerView.setNoMore(false);
                // type 0 means refresh (replace the items) and 1 means load more (append them).
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_specialsubject_newslist;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first fetch goes through the refresh listener, so it always starts at page "1".
        zRecyclerView.refreshWithPull();
    }

    public void getDataFromServer(final int type) {

        SpecialSubjectNewsListApply apply = new SpecialSubjectNewsListApply();
        apply.channelId = channelId;
        apply.topicId = topicId;
        apply.page = mPage;

        HttpHeaderUtil.get("http://www.portal.example/app/contentsbytopic.jspx", apply, new ZResponse<SpecialSubjectNewsListReply>(SpecialSubjectNewsListReply.class) {
            @Override
            public void onSuccess(Response response, SpecialSubjectNewsListReply listReply) {
                // setDataToRecyclerView runs first, so the adapter exists before setNoMore reads
                // its data below.
                setDataToRecyclerView(listReply.list_data, type == 0);

                // On the last page mPage is left unchanged, and load-more is turned off until the
                // next refresh.
                if ("-1".equals(listReply.next_page)) {
                    zRecyclerView.setNoMore(true, 5, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage = listReply.next_page;
                }
            }

            @Override
            public void onError(int errorCode, String exceptionMsg) {
                super.onError(errorCode, exceptionMsg);
                // Passing null still creates and attaches the adapter, even when the first load
                // fails.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops whichever refresh or load-more indicator is running once the request ends.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    //设置数据到列表中
    public void setDataToRecyclerView(List<NewsBean> list, boolean isRefresh) {
        // The adapter is created once, on the first delivery, with channel labels turned off.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new SpecialSubjectNewsListAdapter(this,false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View v, int pos, NewsBean bean) {
                    // Tapping a row passes the bean to NewsSkipUtil.
                    NewsSkipUtil.skip(mActivity,bean);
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
