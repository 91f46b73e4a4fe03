/*
 * Shows a paged news list with pull-to-refresh and load-more, narrowed by a search text and by a
 * one- or two-level channel picked in a filter dialog. Searching, submitting the filter and
 * clicking a tag only change searchText or channelId and then call refreshWithPull. The pull
 * listener resets mPage to "1" and calls getDataFromServer, which sends both values with the page.
 * A reply replaces the adapter's data on refresh or appends to it on load-more, and its next_page
 * either becomes the next mPage or, when it is "-1", ends paging. The channel tree the dialog
 * needs is fetched once at startup into listChannel.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.amodule.zcfgk.adapter.ZCFGKNewsAdapter;
import com.pelvolin.lighthouse.master.amodule.zcfgk.widget.ZCFGKFilterDialog;
import com.pelvolin.lighthouse.master.biz.ZCFGKApiMgr;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.pelvolin.lighthouse.master.http.entity.ZCFGKNewsReply;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ZCFGKActivity extends BaseActivity {

    private LinearLayout          llTag;
    private TextView              tvTag1;
    private TextView              tvTag2;
    private ZEditTextWithClear    etSearch;
    private TextView              tvSearch;
    private ZRecyclerView         zRecyclerView;
    /**
     * Stays null until the first search and is sent as the title filter on every request; blank
     * input becomes an empty string after trimming.
     */
    private String                searchText;
    /**
     * Null means no channel filter. Otherwise it holds the level-one site_id or the level-two
     * channel_id, whichever is the deepest selection.
     */
    private String                channelId;
    private ZCFGKNewsAdapter      mRecyclerViewAdapter;
    /**
     * Filled asynchronously by requestChannelListData. The dialog gets this list as it stands when
     * the filter button is clicked, so it is still empty if the channel reply has not arrived yet.
     */
    private ArrayList<ChannelListReply.ChannleList> listChannel = new ArrayList<>();
    /**
     * Page token sent with each news request. It is reset to "1" on refresh and afterwards holds
     * the next_page of the last successful reply.
     */
    private String mPage = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zcfgk);
        setToolbarTitle("政策法规库");
        setToolbarRightBtnCompoundDrawableRight(R.drawable.icon_filter);
        setToolbarRightBtnText("筛选");

        initData();

        UmengAnalyzeMrg.analyzeModuleBrowseStart("zcfgk");
    }

    @Override
    protected void onDestroy() {
        UmengAnalyzeMrg.analyzeModuleBrowseEnd(this, "政策法规库", "zcfgk");

        super.onDestroy();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        new ZCFGKFilterDialog(mActivity, listChannel)
        .addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList>() {
            @Override
            public boolean submit(ArrayList arrayList) {
                // The dialog submits [level-one ChannleList, level-two Channel]. A list of any
                // other size is ignored and leaves the current filter as it was.
                if (arrayList != null && arrayList.size() == 2) {
                    ChannelListReply.ChannleList channel1 = (ChannelListReply.ChannleList) arrayList.get(0);
                    ChannelListReply.Channel channel2 = (ChannelListReply.Channel) arrayList.get(1);
                    if (channel1 != null && channel2 != null) {
                        llTag.setVisibility(View.VISIBLE);
                        tvTag1.setVisibility(View.VISIBLE);
                        tvTag1.setTag(channel1);
                        tvTag1.setText(channel1.site_name);
                        if ("-1".equals(channel2.channel_id)) {
                            //表明第二个tag没有数据，即只筛选一级栏目
                            tvTag2.setVisibility(View.GONE);
                            channelId = channel1.site_id;
                        } else {
                            tvTag2.setVisibility(View.VISIBLE);
                            tvTag2.setTag(channel2);
                            tvTag2.setText(channel2.channel);
                            channelId = channel2.channel_id;
                        }
                        // Reloads from page one with the new channelId while keeping the current
                        // searchText.
                        zRecyclerView.refreshWithPull();
                    }
                }
                return false;
            }
        }).show();
    }

    private void initData() {
        llTag = getView(R.id.ll_tag);
        tvTag1 = getView(R.id.tv_tag_1);
        tvTag2 = getView(R.id.tv_tag_2);
        etSearch = getView(R.id.et_search);
        tvSearch = getView(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(v);
            }
        });

        // Clicking the first tag drops the whole channel filter, hides both tags and clears their
        // tags, so a later click on tag 2 finds nothing to fall back to.
        tvTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTag.setVisibility(View.GONE);
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
                tvTag1.setTag(null);
                tvTag2.setTag(null);
                channelId = null;
                zRecyclerView.refreshWithPull();
            }
        });

        // Clicking the second tag removes only the level-two filter and falls back to the
        // level-one site_id stored on tag 1. If tag 1 holds no channel, channelId is left
        // unchanged and no reload happens.
        tvTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTag2.setVisibility(View.GONE);
                tvTag2.setTag(null);
                ChannelListReply.ChannleList channel = (ChannelListReply.ChannleList) tvTag1.getTag();
                if (channel != null) {
                    channelId = channel.site_id;
                    zRecyclerView.refreshWithPull();
                }
            }
        });

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = "1";
                // Re-enables load-more in case an earlier reply had ended paging.
                zRecyclerView.setNoMore(false);
                getDataFromServer(0, searchText, channelId);
            }

            @Override
            public void onLoadMore() {
                // Requests the page stored in mPage, which is the next_page of the previous reply.
                getDataFromServer(1, searchText, channelId);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    return true;
                }
                return false;
            }
        });

        // Both requests run at the same time, so the channel list may arrive after the first page
        // of news.
        requestChannelListData();
        // Triggers the first load through the same refresh path that a user pull uses.
        zRecyclerView.refreshWithPull();
    }


    private void search(View v) {
        searchText = etSearch.getText().toString().trim();
        zRecyclerView.refreshWithPull();
        //隐藏键盘
        KeyBoardUtil.closeKeybord(v.getContext(), v);
    }

    /**
     * 请求栏目列表
     */
    private void requestChannelListData() {
        ZCFGKApiMgr.requestChannelListData(new ZResponse<ChannelListReply>(ChannelListReply.class) {
            @Override
            public void onSuccess(Response response, ChannelListReply reply) {
                if (reply.list_data != null) {
                    listChannel.clear();
                    listChannel.addAll(reply.list_data);
                }
            }
        });
    }

    /**
     * 网络请求获取新闻列表数据
     *
     * @param actionType 0 刷新; 1 加载更多
     */
    private void getDataFromServer(final int actionType, String title, String lmId) {
        // The request reads mPage at the time it is sent; the page is only advanced in onSuccess.
        ZCFGKApiMgr.requestNewsList(lmId, title, mPage, new ZResponse<ZCFGKNewsReply>(ZCFGKNewsReply.class) {

            @Override
            public void onSuccess(Response response, ZCFGKNewsReply reply) {
                // Called before paging is checked, so the adapter exists when setNoMore reads its
                // data below.
                setDataToRecyclerView(reply.list_data, actionType == 0);
                if ("-1".equals(reply.next_page)) {
                    // On "-1", mPage keeps its old value. Only setNoMore(false) in onRefresh
                    // allows paging again.
                    zRecyclerView.setNoMore(true, 10, mRecyclerViewAdapter.getDatas());
                } else {
                    mPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Passes null through the same path as a success, so the adapter is still created
                // and attached even when the first request fails.
                setDataToRecyclerView(null, actionType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success and after error, so the refresh or load-more indicator always
                // stops.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 加载更多和刷新数据，只是对adapter中的数据操作，并没有进行数据请求
     *
     * @param newsList  传入刷新或加载更多的数据
     * @param isRefresh 是否刷新数据
     */
    private void setDataToRecyclerView(List<NewsBean> newsList, boolean isRefresh) {
        // The adapter is created lazily on the first reply, so the item click listener is attached
        // exactly once.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new ZCFGKNewsAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View itemView, int position, NewsBean bean) {
                    NewsSkipUtil.skip(mActivity, bean);
                }
            });
        }
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(newsList);//刷新数据
        } else {
            mRecyclerViewAdapter.addDatas(newsList);//加载更多，添加数据
        }
    }
}
