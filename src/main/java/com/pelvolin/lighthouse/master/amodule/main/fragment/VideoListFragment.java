/*
 * Shows a video feed with an optional auto-playing picture banner on top, refreshed by pull and
 * extended by load-more. getDataFromServer fills the shared lists listData and listHeaderPic from
 * each reply. setDataToRecyclerView then hands the whole of listData to the adapter and shows or
 * removes the banner header. A refresh (type 0) clears listData and puts the reply's channel
 * entries before its videos, while a load-more only appends videos. The banner is built once in
 * initBanner and only updated after that, and onResume and onPause start and stop its auto-play.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.activity.SearchActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.VideoListAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListVideoDataReply;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 视频fragment
 */

public class VideoListFragment extends BaseFragment {

    private ImageView      ivSearch;
    private ZRecyclerView  zRecyclerView;
    private VideoListAdapter mRecyclerViewAdapter;
    private ZBanner banner;
    private View   headerView;

    /**
     * Every row shown in the list. It is kept across requests and passed whole to the adapter
     * after each one.
     */
    private ArrayList<NewsBean> listData      = new ArrayList<>();
    /**
     * Replaced only when a refresh reply carries header_img. The banner click listener reads this
     * same list object, so its clicks follow the list's current contents.
     */
    private ArrayList<NewsBean> listHeaderPic = new ArrayList<>(); //顶部轮播图

    /**
     * Page sent with the next request; refresh resets it to "1" and each reply that is not the
     * last sets it to next_page.
     */
    private String mPage = "1";

    public static VideoListFragment newInstance() {
        Bundle            args     = new Bundle();
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        resizeHeaderLayout();

        ivSearch = getView(R.id.iv_search);


        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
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
     * Adds the status bar height to both the header's top padding and its height, e.g. a 48px
     * header with a 24px status bar becomes 72px. It must run only once per view creation.
     */
    private void resizeHeaderLayout() {
        RelativeLayout rlHeader     = getView(R.id.rl_header);
        int            statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlHeader.setPadding(0, statusBarHeight, 0, 0);

        int headerHeight = rlHeader.getLayoutParams().height;
        rlHeader.getLayoutParams().height = headerHeight + statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Needs zRecyclerView from createView. The search click handler is only attached here, so
        // the search icon does nothing before the first lazy load.
        zRecyclerView.refreshWithPull();

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchActivity.class);
                intent.putExtra("data",  "6");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (banner != null) {
            // Restarts only a banner that has been initialized and is not already playing, undoing
            // the stop made in onPause.
            if (!banner.isStart() && banner.isInit()) {
                banner.startAutoPlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            // Stops auto-play while the fragment is paused; onResume restarts it.
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        zRecyclerView.setPullLoadMoreCompleted();
    }

    /**
     * type 0 starts from a fresh list. For example, a refresh reply with 2 channels and 10 videos
     * leaves 12 entries with the channels first, and a following load-more with 10 videos brings
     * it to 20.
     */
    public void getDataFromServer(final int type) {
        String url = "http://www.partysite.example/app/homevideo.jspx?page=" + mPage;
        HttpHeaderUtil.get(url, new ZResponse<NewsListVideoDataReply>(NewsListVideoDataReply.class) {

            @Override
            public void onSuccess(Response response, NewsListVideoDataReply newsListDataReply) {
                if (type == 0) {
                    listData.clear();

                    // A refresh reply without header_img keeps the previous banner pictures
                    // instead of clearing them.
                    if (newsListDataReply.header_img != null) {
                        listHeaderPic.clear();
                        listHeaderPic.addAll(newsListDataReply.header_img);
                    }

                    if (newsListDataReply.channel_list != null) {
                        listData.addAll(newsListDataReply.channel_list);
                    }
                }

                // Videos are appended on both refresh and load-more, after any channel entries.
                if (newsListDataReply.list_data != null) {
                    listData.addAll(newsListDataReply.list_data);
                }


                setDataToRecyclerView(type);
                // "-1" marks the last page: load-more is switched off and mPage keeps its value.
                if ("-1".equals(newsListDataReply.next_page)) {
                    // The adapter can still be null here if setDataToRecyclerView returned early
                    // because the fragment was detached.
                    if (mRecyclerViewAdapter != null) {
                        zRecyclerView.setNoMore(true, 5, mRecyclerViewAdapter.getDatas());
                    }
                } else {
                    mPage = newsListDataReply.next_page;
                }

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure the current listData is shown again unchanged, and with type 0 the
                // banner is rebuilt from the pictures already held. mPage is not advanced, so the
                // next load-more requests the same page.
                setDataToRecyclerView(type);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(int type) {
        if (mIsDetached) return; //加约束，防止activity销毁后引用activity的view会发生空指针

        if (type == 0) {
            // The header exists only while there are banner pictures. It is added once and reused,
            // and every header is removed when there are none.
            if (listHeaderPic.size() > 0) {
                initHeaderView(listHeaderPic);
                if(zRecyclerView.getHeaderLayout()==null) {
                    zRecyclerView.addHeaderView(headerView);
                }
                zRecyclerView.setPadding(0,0,0,0);
            } else {
                zRecyclerView.removeAllHeaderView();
                zRecyclerView.setPadding(0,0,0,0);
            }
        }

        // The adapter and its click listener are created once, and both branches hand over the
        // whole accumulated list.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new VideoListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {

                @Override
                public void onItemClick(View view, int position, NewsBean bean) {

                    // An entry with an id plays that video. One without an id opens the video list
                    // for its channel_id.
                    if(!TextUtils.isEmpty(bean.id)) {
                        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                        intent.putExtra("data", bean.id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, VideoListActivity.class);
                        intent.putExtra("data", bean.channel_id);
                        startActivity(intent);
                    }
                }
            });

            mRecyclerViewAdapter.setDatas(listData);
        } else {
            mRecyclerViewAdapter.setDatas(listData);
        }
    }

    /**
     * The header is inflated once and kept in headerView, so the banner inside it is reused across
     * refreshes.
     */
    private void initHeaderView(ArrayList<NewsBean> newslist) {
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.include_video_headview, null);
        }

        initBanner(newslist, headerView);
    }

    /**
     * Builds matching image and title lists with one entry per picture. In no-pic mode each image
     * is the default banner drawable; otherwise it is the host prefix joined to the picture's
     * img_url. The first call sets up and starts the banner, and later calls swap its images and
     * titles only when needed.
     */
    private void initBanner(ArrayList<NewsBean> listPicData, View headerView) {
        final List<Object> listUrl  = new ArrayList<>();
        final List<String> listTitle = new ArrayList<>();
        final boolean      isNoPicMode     = SPUtil.getBoolean("setting_nopic", false);
        for (NewsBean newsBean : listPicData) {
            if (isNoPicMode) {
                listUrl.add(R.drawable.img_banner_def);
            } else {
                listUrl.add("http://www.partysite.example" + newsBean.img_url);
            }
            listTitle.add(newsBean.title);
        }

        if (banner == null) {
            banner = (ZBanner) headerView.findViewById(R.id.view_banner);
            // The height follows a 670:400 width-to-height ratio using integer division, e.g. a
            // 1080px-wide screen gives 1080 * 400 / 670 = 644px.
            int screenWidth      = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT);
            int bannerBottomPart = screenWidth * 400 / 670;
            banner.getLayoutParams().height = bannerBottomPart;

            banner.setBannerStyle(3)
                    .setIndicatorGravity(7).setBannerTitle(listTitle)
                    .setDelayTime(4000)
                    .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(View view, int position) {
                            // position indexes listPicData, which is the listHeaderPic field
                            // itself, so it must stay aligned with the images last set on the
                            // banner.
                            NewsBean newsBean = listPicData.get(position);
                            Intent   intent   = new Intent(mActivity, VideoPlayActivity.class);
                            intent.putExtra("data", newsBean.id);
                            startActivity(intent);
                        }
                    }).setImages(listUrl).startAutoPlay();
        } else {
            // With the same count, images and titles are replaced when the image list differs
            // from the banner's, and always in no-pic mode, where the images alone cannot show
            // that the pictures changed.
            if (listPicData.size() == banner.getListUrl().size()) {//数量相等的时候判断当前banner的图片地址是否是当前设置的模式对应的图片
                if (isNoPicMode || !listUrl.equals(banner.getListUrl())) { //如果判断出banner的状态已经被改变了则刷新banner
                    // Auto-play is stopped before the content is swapped and is restarted just
                    // below.
                    if (banner.isStart()) {
                        banner.stopAutoPlay();
                    }
                    banner.setImages(listUrl);
                    banner.setBannerTitle(listTitle);
                }

                // Starts play even when the content was left as it was, in case it had been
                // stopped.
                if (!banner.isStart()) {
                    banner.startAutoPlay();
                }
            } else {
                // A different picture count always replaces images and titles and restarts play.
                if (banner.isStart()) {
                    banner.stopAutoPlay();
                }
                banner.setImages(listUrl);
                banner.setBannerTitle(listTitle);
                banner.startAutoPlay();
            }
        }
    }

    /**
     * Does nothing until createView has assigned zRecyclerView.
     */
    public void refreshPage() {
        if (zRecyclerView != null) {
            zRecyclerView.refreshWithPull();
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_video;
    }
}
