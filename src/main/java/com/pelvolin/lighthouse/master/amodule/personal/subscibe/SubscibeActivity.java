/*
 * Shows a paged news list drawn from the channels the user has subscribed to, and opens the
 * subscription settings from the toolbar. On start it requests the full channel list. From that
 * list and the saved "channel_checked" set it builds a comma-joined channel id string, then
 * triggers a pull-refresh. The refresh and load-more callbacks send that id string and the current
 * page to the server. Each result either replaces or extends the adapter's items, and a "-1" next
 * page stops further loading. When the settings screen returns RESULT_OK, the id string is rebuilt
 * and the list is refreshed.
 */
package com.pelvolin.lighthouse.master.amodule.personal.subscibe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListSiteAdapter;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.consts.SiteId;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.ChannelListApply;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

public class SubscibeActivity extends BaseActivity {

    private NewsListSiteAdapter                     mRecyclerViewAdapter;
    private ZRecyclerView                           zRecyclerView;
    /**
     * Page sent to the server as a string. It is reset to "1" on refresh and replaced by the
     * server's next_page after each successful load that is not the last page.
     */
    private String                                  mPage    = "1";
    /**
     * Channel tree from the channel-list request. It is needed to expand site ids into channel ids
     * and is handed to the settings screen.
     */
    private ArrayList<ChannelListReply.ChannleList> listChannel;
    /**
     * Comma-joined ids from getSubscribeChannelId. It stays null until the channel list has
     * arrived.
     */
    private String                                  channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        setToolbarTitle("我的订阅");
        setToolbarRightBtnCompoundDrawableRight(R.drawable.btn_subscribe_setting_selector);
        setToolbarRightBtnText("设置");
        initData();
    }

    private void initData() {
        zRecyclerView = this.getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The refresh restarts from page one and clears the no-more state before loading
                // with type 0, which replaces the list.
                mPage = "1";
                zRecyclerView.setNoMore(false);
                getDataFromServer(0, channelId);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1, channelId);
            }
        });
        // Loading starts here rather than with a direct refresh, because channelId can only be
        // built once listChannel is known.
        requestChannelListData();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        Intent intent = new Intent(this,SubscibeSettingActivity.class);
        // The settings screen builds its per-channel switches from this list and finishes if it is
        // missing.
        intent.putParcelableArrayListExtra("data", listChannel);
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if(resultCode == RESULT_OK){
                    // The settings screen has rewritten the saved checked set, so the id string
                    // must be rebuilt before refreshing.
                    channelId = getSubscribeChannelId();
                    refreshData();
                }
            }
        });
    }

    private void requestChannelListData() {
        ChannelListApply req = new ChannelListApply();
        req.siteId = SiteId.getAllSiteJointString();

        ZHttp.get("http://www.news-portal.example/app/channelList.jspx", req, new ZResponse<ChannelListReply>(ChannelListReply.class, mActivity, "正在请求数据……") {
            @Override
            public void onSuccess(Response response, ChannelListReply reply) {
                // If list_data is null, channelId stays unset, so any later pull takes the empty
                // branch of getDataFromServer.
                if (reply.list_data != null) {
                    listChannel = reply.list_data;
                    channelId = getSubscribeChannelId();
                    refreshData();
                }
            }
        });
    }

    private void refreshData() {
        zRecyclerView.refreshWithPull();
    }

    /**
     * A type of 0 replaces the adapter's items; any other value appends. The channelId parameter
     * is the comma-joined id string.
     */
    public void getDataFromServer(int type, String channelId) {
        if(channelId != null && channelId.length()>0){
            NewsListChannelDataApply req = new NewsListChannelDataApply();
            req.channelId = channelId;
            req.page = mPage;

            HttpHeaderUtil.get("http://www.news-portal.example/app/channelpage.jspx", req, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
                @Override
                public void onSuccess(Response response, NewsListSiteDataReply result) {
                    setDataToRecyclerView(result.list_data, type == 0);
                    // A next_page of "-1" marks the last page; mPage is then left unchanged and
                    // load-more is turned off.
                    if ("-1".equals(result.next_page)) {
                        zRecyclerView.setNoMore(true, 5, mRecyclerViewAdapter.getDatas());
                    } else {
                        mPage = result.next_page;
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // No items arrived, so null goes to the adapter, in place of the list on a
                    // refresh or as an addition on load-more.
                    setDataToRecyclerView(null, type == 0);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // This ends the pull or load-more indicator once the request is done, whether
                    // it succeeded or failed.
                    zRecyclerView.setPullLoadMoreCompleted();
                }
            });
        }else{
            // With no subscribed channel there is nothing to request, so the pull ends at once and
            // the list is replaced by an empty one, even on load-more.
            zRecyclerView.setPullLoadMoreCompleted();
            setDataToRecyclerView(new ArrayList<NewsBean>(),true);
        }
    }

    private void setDataToRecyclerView(List<NewsBean> newssBean, boolean isClear) {
        // The adapter and its click handler are created on the first delivery of data, including
        // an empty or failed one.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewsListSiteAdapter(this,false);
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

    /**
     * Builds a comma-separated list of the subscribed channel ids; checked sites
     * "7", "8" and "1000444" (channels of site "20") expand into all their channels.
     */
    private String getSubscribeChannelId(){
        StringBuilder builder=new StringBuilder();
        // This set is written by SubscibeSettingActivity; when nothing has been saved it is null
        // and the method returns an empty string.
        Set<String> name= SPUtil.getStringSet("channel_checked");
        if(name!=null){
            // A set keeps each channel id once, even when a plain id equals one produced by a site
            // expansion.
            Set<String> names=new HashSet<>();
            for(String sitieId : name){
                if ("7".equals(sitieId)) {
                    List<ChannelListReply.Channel> list = SiteId.getChannelListBySiteId("7", listChannel);
                    for (ChannelListReply.Channel channel : list) {
                        names.add(channel.channel_id);
                    }
                } else if ("8".equals(sitieId)) {
                    List<ChannelListReply.Channel> list = SiteId.getChannelListBySiteId("8", listChannel);
                    for (ChannelListReply.Channel channel : list) {
                        names.add(channel.channel_id);
                    }
                }else if("1000444".equals(sitieId)){
                    List<ChannelListReply.Channel> list = SiteId.getChannelListBySiteId("20", listChannel);
                    for (ChannelListReply.Channel channel : list) {
                        names.add(channel.channel_id);
                    }
                }else{
                    names.add(sitieId);
                }
            }
            // Because the set is a HashSet, the order is not fixed. For example, {"101", "42"} may
            // join to "101,42," or "42,101,".
            for(String name2:names){
                builder.append(name2);
                builder.append(",");
            }
        }
        // This drops the trailing comma; an empty builder is left as is, giving "".
        if(builder.length()>0){
            builder.deleteCharAt(builder.length()-1);
        }
        return builder.toString();
    }

}
