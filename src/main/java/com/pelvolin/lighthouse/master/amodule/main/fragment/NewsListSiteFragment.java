/*
 * Shows one site's news feed as a pull-to-refresh, paged list, with a strip of channel tags above
 * it and a list header holding a banner and, for one site, a grid of app shortcuts. A refresh
 * resets the page token to "1", asks for the first page and, if none are cached, the channel list.
 * A load-more asks for the page named by the previous reply's next_page. When a first-page reply
 * or error is handled, an apps-permission request follows, and its result builds or updates the
 * header. The request callbacks share listData, listHeaderPic, mPage and isShowOtherApps. Every
 * callback except the two onFinished handlers checks mIsDetached before touching data or views.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.appsquare.activity.AppsActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.ChannelNewsListActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListSiteAdapter;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.consts.SiteId;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.master.entity.AppsListApply;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.AppsListReply;
import com.pelvolin.lighthouse.master.http.entity.ChannelListApply;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

public class NewsListSiteFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreate; sent with every list and channel request, it picks the
     * channel tags and decides whether the shortcut grid is shown.
     */
    private String siteId;
    private String siteTitle;

    private HorizontalScrollView hsTag;

    private LinearLayout llTag;

    private ZRecyclerView zRecyclerView;

    private NewsListSiteAdapter mRecyclerViewAdapter; //列表适配器

    private ZBanner banner;
    private View headerView;

    /**
     * Set from the apps-permission reply, or false when that request fails; passed to
     * AppsItemMgr.getMyItems and to AppsActivity.
     */
    private boolean isShowOtherApps;

    /**
     * Becomes true after the banner is first configured; later header updates only swap images and
     * titles instead of configuring the banner again.
     */
    private boolean isBannerInit;
    /**
     * No-picture setting as last seen; onResume compares it with the stored value to decide
     * whether to reload.
     */
    private boolean isNoPicMode;


    /**
     * The same list object is handed to the adapter each time; a refresh clears it and a load-more
     * appends to it.
     */
    private ArrayList<NewsBean> listData = new ArrayList<>();  //列表数据

    /**
     * Cached channels; while this list holds any entries, requestChannelListData sends nothing.
     */
    private ArrayList<ChannelListReply.ChannleList> listChannel = new ArrayList<>();  //tag数据
    /**
     * Banner items; replaced only by a first-page reply whose header_img is non-null, so a refresh
     * without it keeps the old banner.
     */
    private ArrayList<NewsBean> listHeaderPic = new ArrayList<>(); //HeaderPic 数据
    /**
     * Page token for the next list request; reset to "1" on refresh and replaced by each reply's
     * next_page unless that is "-1".
     */
    private String mPage = "1";


    /**
     * Stores the site id and title in the arguments rather than in fields, so onCreate can read
     * them back when the fragment is recreated.
     */
    public static NewsListSiteFragment newInstance(String siteId, String title) {
        Bundle arg = new Bundle();
        arg.putString("siteId", siteId);
        arg.putString("title", title);
        NewsListSiteFragment fragment = new NewsListSiteFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        siteId = getArguments().getString("siteId");
        siteTitle = getArguments().getString("title");
        isNoPicMode = SPUtil.getBoolean("setting_nopic", false);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_newslist_site;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        llTag = (LinearLayout) getView(R.id.ll_tag);
        hsTag = (HorizontalScrollView) getView(R.id.hs_tag);
        zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The token and the no-more flag are reset before requesting, so the first page is
                // fetched and load-more works again after an earlier end of list.
                mPage = "1";
                zRecyclerView.setNoMore(false);
                // Type 0 means the reply replaces the list and triggers the header update; type 1
                // appends to the list.
                getDataFromServer(0);
                requestChannelListData();
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1);
            }
        });

        super.createView(savedInstanceState);
    }

    public void load() {
        if (zRecyclerView != null) {
            zRecyclerView.refreshWithPull();
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // No null check here, unlike load and refreshPage; createView has to have set
        // zRecyclerView before lazy loading runs.
        zRecyclerView.refreshWithPull();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts autoplay only for a banner that is initialised and stopped, undoing the stop
        // done in onPause.
        if (banner != null && !banner.isStart() && banner.isInit()) {
            banner.startAutoPlay();
        }

        boolean noPicMode = SPUtil.getBoolean("setting_nopic", false);
        // If the no-picture setting changed while the fragment was in the background, a full
        // refresh reloads the list and rebuilds the banner images under the new mode.
        if (isNoPicMode != noPicMode) {
            isNoPicMode = noPicMode;
            zRecyclerView.refreshWithPull();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Completes any pending pull or load state when the fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }


    private void requestChannelListData() {
        if (listChannel == null || listChannel.size() == 0) {
            ChannelListApply apply = new ChannelListApply();
            apply.siteId = siteId;
            ZHttp.get("http://www.news-portal.example/app/channelList.jspx", apply, new ZResponse<ChannelListReply>(ChannelListReply.class) {
                @Override
                public void onSuccess(Response response, ChannelListReply reply) {
                    // The reply can arrive after the fragment has detached; returning early keeps
                    // it from touching dead views.
                    if (mIsDetached) {
                        return;
                    }
                    // A null list leaves the cached channels and the current tags as they are.
                    if (reply.list_data != null) {
                        listChannel = reply.list_data;
                        initTagLayout();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the tag strip from scratch, using only the channels SiteId returns for this site;
     * with none, the whole scroller is hidden.
     */
    private void initTagLayout() {
        llTag.removeAllViews();
        final ArrayList<ChannelListReply.Channel> tagList = SiteId.getChannelListBySiteId(siteId, listChannel);
        if (tagList.size() == 0) {
            hsTag.setVisibility(View.GONE);
            return;
        } else {
            hsTag.setVisibility(View.VISIBLE);
        }

        // The 1 dp value is used as the divider width, and the 6 dp value serves as both the
        // divider's vertical margin and the tags' side margin.
        int lineVirticalMarin = DisplayUtil.dip2px(mActivity, 6);
        int tagVirticalPadding = DisplayUtil.dip2px(mActivity, 3);
        int tagHorizontalPading = DisplayUtil.dip2px(mActivity, 9);
        int tagVirticalMarin = DisplayUtil.dip2px(mActivity, 1);

        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(tagVirticalMarin, ViewGroup.LayoutParams.MATCH_PARENT);
        lineparams.topMargin = lineVirticalMarin;
        lineparams.bottomMargin = lineVirticalMarin;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = lineVirticalMarin;
        params.rightMargin = lineVirticalMarin;
        llTag.setPadding(lineVirticalMarin, 0, lineVirticalMarin, 0);
        // For n tags it adds n text views and n-1 dividers; for example, 3 tags give tag, line,
        // tag, line, tag.
        for (int i = 0; i < tagList.size(); i++) {
            final ChannelListReply.Channel title = tagList.get(i);
            TextView tvTag = new TextView(mActivity);
            tvTag.setText(title.channel);
            tvTag.setTextColor(Color.parseColor("#666666"));
            tvTag.setPadding(tagHorizontalPading, tagVirticalPadding, tagHorizontalPading, tagVirticalPadding);
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // The click handler captures its own channel, so each tag opens
            // ChannelNewsListActivity for that channel's id and name.
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ChannelNewsListActivity.class);
                    intent.putExtra("channelId", title.channel_id);
                    intent.putExtra("channelName", title.channel);
                    startActivity(intent);
                }
            });

            llTag.addView(tvTag, params);

            if (i < tagList.size() - 1) {
                View lineView = new View(mActivity);
                lineView.setBackgroundColor(getResources().getColor(R.color.gray_disable));
                llTag.addView(lineView, lineparams);
            }
        }
    }


    /**
     * Sends siteId, only when it is set, with the current mPage; the reply then either replaces or
     * extends listData depending on type.
     */
    public void getDataFromServer(final int type) {
        NewsListSiteDataApply apply = new NewsListSiteDataApply();
        if (siteId != null) {
            apply.siteId = siteId;
        }
        apply.page = mPage;
        HttpHeaderUtil.get("http://www.news-portal.example/app/homepage.jspx", apply, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply reply) {
                if (mIsDetached) {
                    return;
                }
                // The list is cleared only when a refresh succeeds, so a failed refresh keeps the
                // items already shown.
                if (type == 0) {
                    listData.clear();
                    if (reply.header_img != null) {
                        listHeaderPic.clear();
                        listHeaderPic.addAll(reply.header_img);
                    }
                }
                if (reply.list_data != null) {
                    listData.addAll(reply.list_data);
                }
                // A next_page of "-1" ends paging and leaves mPage unchanged; any other value
                // becomes the token for the next load-more.
                if ("-1".equals(reply.next_page)) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage = reply.next_page;
                }
                setDataToRecyclerView(type);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (mIsDetached) {
                    return;
                }
                // On failure the current data is bound again; for a refresh this still runs the
                // apps request, so the header is shown even when the list fails.
                setDataToRecyclerView(type);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the pull or load state without the detached check the other callbacks
                // use.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The adapter is created and wired on the first call only; later calls just pass the same
     * listData list back to it.
     */
    public void setDataToRecyclerView(int type) {
        if (type == 0) {
            initRequstApps();
        }
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewsListSiteAdapter(this, false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View v, int pos, NewsBean newsBean) {
                    // Items whose id is "-10001" are not opened on click.
                    if (!"-10001".equals(newsBean.id)) {
                        NewsSkipUtil.skip(mActivity, newsBean);
                    }
                }
            });
            mRecyclerViewAdapter.setDatas(listData);
        } else {
            mRecyclerViewAdapter.setDatas(listData);
        }
    }

    /**
     * Asks whether other apps are allowed for the user's org code; success and error both update
     * the header, the error path with isShowOtherApps set to false.
     */
    private void initRequstApps() {
        AppsListApply apply = new AppsListApply();
        apply.orgCode = UserMgr.getOrgCode();
        HttpHeaderUtil.post("http://meeting.news-portal.example:93/ksh-meeting/app_meeting/getRight", apply, new ZResponse<AppsListReply>(AppsListReply.class) {

            @Override
            public void onSuccess(Response response, AppsListReply apps) {
                isShowOtherApps = apps.data;

                initHeaderView(listHeaderPic);
                // The header is added only while the list has no header layout, so repeated
                // refreshes do not stack copies of the reused headerView.
                if (zRecyclerView.getHeaderLayout() == null) {
                    zRecyclerView.addHeaderView(headerView);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                isShowOtherApps = false;
                initHeaderView(listHeaderPic);
                if (zRecyclerView.getHeaderLayout() == null) {
                    zRecyclerView.addHeaderView(headerView);
                }
            }
        });
    }


    private void initHeaderView(final ArrayList<NewsBean> listHeaderPic) {
        // Only the first call inflates the header and builds the shortcut grid; later calls update
        // just the banner, so a refresh does not rebuild the grid.
        if (headerView == null) {//第一次进入时，完整初始化headerview
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.include_main_headerview, null);
            banner = (ZBanner) headerView.findViewById(R.id.view_banner);
            initAppGridLayout(headerView);
        }
        initBanner(listHeaderPic, headerView);
    }

    /**
     * 初始化常用功能Layout
     */
    private View initAppGridLayout(final View headerView) {
        View operateView = headerView.findViewById(R.id.ll_operate);
        // The shortcut grid is shown only when siteId equals "1000432"; for every other site the
        // whole block is hidden.
        if (!"1000432".equals(siteId)) {
            operateView.setVisibility(View.GONE);
        } else {
            LinearLayout llApp1 = (LinearLayout) headerView.findViewById(R.id.ll_operate_top);
            LinearLayout llApp2 = (LinearLayout) headerView.findViewById(R.id.ll_operate_bottom);

            ArrayList<AppsItemEntity> listApps = AppsItemMgr.getMyItems(isShowOtherApps);
            // At most five shortcuts are placed: indexes 0 to 2 in the top row and 3 to 4 in the
            // bottom row.
            int count = listApps.size() >= 5 ? 5 : listApps.size();

            final int padding = (int) mActivity.getResources().getDimension(R.dimen.dimens_small);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            param.rightMargin = DisplayUtil.dip2px(mActivity, 2);

            // Both rows are emptied first, because this method runs again when AppsActivity
            // returns RESULT_OK and would otherwise add duplicate items.
            llApp2.removeAllViews();
            llApp1.removeAllViews();
            for (int i = 0; i < count; i++) {
                final AppsItemEntity entity = listApps.get(i);
                TextView item = getItemTextView(entity, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppsItemMgr.onItemClick(mActivity, entity);
                    }
                });

                if (i <= 2) {
                    llApp1.addView(item, param);
                } else if (i >= 3 && i <= 4) {
                    llApp2.addView(item, param);
                }

            }
            final TextView itemMore = getItemTextView(AppsItemMgr.getFixedItem(), padding);
            itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AppsActivity.class);
                    intent.putExtra("isShowOtherApps", isShowOtherApps);
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resuleCode, Intent data) {
                            if (resuleCode == Activity.RESULT_OK) {
                                initAppGridLayout(headerView);
                            }
                        }
                    });
                }
            });
            // Each used row ends up with three cells. With count 1 the top row gets the app, the
            // More item and 3-1-1=1 blank. With count 4 the bottom row gets the app, More and
            // 6-4-1=1 blank. With count 5 the bottom row gets two apps and More.
            if (count <= 2) {
                llApp2.setVisibility(View.GONE);
                llApp1.addView(itemMore, param);
                for (int i = 0; i < (3 - count - 1); i++) {
                    TextView itemMore2 = getItemTextView(null, padding);
                    llApp1.addView(itemMore2, param);
                }
            } else if (count <= 5) {
                llApp2.setVisibility(View.VISIBLE);
                llApp2.addView(itemMore, param);
                for (int i = 0; i < (6 - count - 1); i++) {
                    TextView itemMore2 = getItemTextView(null, padding);
                    llApp2.addView(itemMore2, param);
                }
            }
        }
        return operateView;
    }

    /**
     * With a null entry it returns an empty TextView, which fills a weighted cell as a blank
     * spacer.
     */
    private TextView getItemTextView(AppsItemEntity entity, int padding) {
        TextView item = new TextView(mActivity);
        if (entity != null) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, entity.iconDrawable, 0, 0);
            item.setCompoundDrawablePadding(padding);
            item.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            item.setTextColor(getResources().getColorStateList(R.color.appfrag_item_text_selector));
            item.setMinLines(2);
            item.setText(entity.title);
        }
        return item;
    }

    /**
     * Builds image and title lists in parallel, one entry per item: the default drawable when
     * no-picture mode is on, otherwise the site host joined to img_url.
     */
    private void initBanner(final ArrayList<NewsBean> listPicData, View headerView) {
        if (listPicData.size() > 0) {
            zRecyclerView.setPadding(0, 0, 0, 0);
            banner.setVisibility(View.VISIBLE);
            ArrayList<Object> listUrl = new ArrayList<>();
            ArrayList<String> listTitle = new ArrayList<>();
            boolean isNoPic = SPUtil.getBoolean("setting_nopic", false);
            for (NewsBean link : listPicData) {
                if (isNoPic) {
                    listUrl.add(R.drawable.img_banner_def);
                } else {
                    listUrl.add("http://www.news-portal.example" + link.img_url);
                }
                listTitle.add(link.title);
            }

            if (!isBannerInit) {
                isBannerInit = true;
                // The height keeps a 670:400 ratio to the screen width, using integer maths; a
                // 1080 px wide screen gives 1080*400/670 = 644 px.
                banner.getLayoutParams().height = ScreenUtil.getScreenWidth(mActivity) * 400 / 670;
                banner.setBannerStyle(3)
                        .setIndicatorGravity(7)
                        .setBannerTitle(listTitle)
                        .setDelayTime(4000)
                        .setItemScaleType(ImageView.ScaleType.FIT_XY)
                        .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(View view, int position) {
                                // listPicData is the listHeaderPic field itself, which is refilled
                                // in place, so click positions index the current banner items.
                                NewsBean bean = listPicData.get(position);
                                NewsSkipUtil.skip(mActivity, bean);
                            }
                        })
                        .setImages(listUrl)
                        .startAutoPlay();
            } else {
                // With the same number of items, images and titles are replaced only in no-picture
                // mode or when the URLs differ; with a different number they are always replaced.
                // Both paths end with autoplay running.
                if (listPicData.size() == banner.getListUrl().size()) {
                    if (isNoPic || !listUrl.equals(banner.getListUrl())) {
                        if (banner.isStart()) {
                            banner.stopAutoPlay();
                        }
                        banner.setImages(listUrl);
                        banner.setBannerTitle(listTitle);
                    }
                    if (!banner.isStart()) {
                        banner.startAutoPlay();
                    }
                } else {
                    if (banner.isStart()) {
                        banner.stopAutoPlay();
                    }
                    banner.setImages(listUrl);
                    banner.setBannerTitle(listTitle);
                    banner.startAutoPlay();
                }
            }
        } else {
            // With no banner items the banner is hidden and the list gets a small top padding
            // instead.
            final float paddingTop = getResources().getDimension(R.dimen.dimens_small);
            zRecyclerView.setPadding(0, (int) paddingTop, 0, 0);
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the same way load does, guarded for calls made before createView.
     */
    public void refreshPage() {
        if (zRecyclerView != null) {
            zRecyclerView.refreshWithPull();
        }
    }
}
