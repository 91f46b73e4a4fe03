/*
 * Shows a single news list with no page parameter, under a header that opens another section when
 * tapped. Each pull refresh calls getDataFromServer. Its reply replaces the whole list through
 * setDataToRecyclerView, and then load-more is switched off. The no-pic setting is read in
 * onCreate and checked again in onResume, which refreshes the list when the two differ. createView
 * must run before lazyLoad, onResume or onStop, which all use zRecyclerView.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangMainActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.ZaoZhuangNewsListSiteAdapter;
import com.pelvolin.lighthouse.master.amodule.main.util.ZaoZhuangNewsSkipUtil;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.SearchNewsReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 新闻资讯主fragment
 */

public class ZaoZhuangNewsFragment extends BaseFragment {

    private RelativeLayout    rlZaoZhuang;
    private ZRecyclerView     zRecyclerView;
    private ZaoZhuangNewsListSiteAdapter mRecyclerViewAdapter;

    private boolean isNoPicMode; // 是否无图模式

    private View headerView;

    private String mPage = "1";

    public static ZaoZhuangNewsFragment newInstance(String channelId, String title) {
        Bundle              args     = new Bundle();
        args.putString("siteId", channelId);
        args.putString("title", title);
        ZaoZhuangNewsFragment fragment = new ZaoZhuangNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNoPicMode = SPUtil.getBoolean("setting_nopic", false);
    }

    /**
     * Does nothing until createView has assigned zRecyclerView, so it can be called before the
     * view exists.
     */
    public void load() {
        if (zRecyclerView != null) {
            zRecyclerView.refreshWithPull();
        }
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        rlZaoZhuang = getView(R.id.rl_zaozhuang);

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // Must follow the assignment above, since initHeaderView adds the header to zRecyclerView.
        initHeaderView();

        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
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
     * The header is inflated once. It is added, and given its click handler, only when the list
     * has no header yet, so the handler is attached once per added header.
     */
    private void initHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.include_zaozhuang_headerview, null);
        }
        if (zRecyclerView.getHeaderLayout() == null) {
            zRecyclerView.addHeaderView(headerView);
            RelativeLayout rl = (RelativeLayout) headerView.findViewById(R.id.rl_zaozhuang);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.startActivity(mActivity, DYJYZaoZhuangMainActivity.class);
                }
            });
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        zRecyclerView.refreshWithPull();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes when the current no-pic setting differs from the value read in onCreate, so
        // the rows are rebuilt under the current setting.
        if (isNoPicMode != SPUtil.getBoolean("setting_nopic", false)) {
            zRecyclerView.refreshWithPull();
            return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the pull and load-more state so the list is not left showing a load after the
        // fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }


    /**
     * The same request, without a page, is sent for both refresh and load-more.
     */
    private void getDataFromServer(final int type) {
        String url = "http://zz.newsportal.example/app/ownchannel.jspx";
        HttpHeaderUtil.get(url, new ZResponse<SearchNewsReply>(SearchNewsReply.class) {
            @Override
            public void onSuccess(Response response, SearchNewsReply newsListReply) {
                int index = 0;
                if (type == 0 && newsListReply.list_data != null) index = newsListReply.list_data.size();

                // The reply replaces the whole list; on error the list is set to null instead.
                setDataToRecyclerView(newsListReply.list_data);
                // Each reply is treated as the complete list, so load-more is switched off after
                // every success. The next refresh clears this flag again.
                zRecyclerView.setNoMore(true);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure still goes through setDataToRecyclerView, which creates the adapter if
                // none exists yet.
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more state once the request is over.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    /**
     * The adapter and its click listener are built on the first delivery. Each click hands the
     * tapped entry to ZaoZhuangNewsSkipUtil.skip.
     */
    private void setDataToRecyclerView(List<NewsBean> listData) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new ZaoZhuangNewsListSiteAdapter(this, false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean bean) {
                    ZaoZhuangNewsSkipUtil.skip(mActivity, bean);
                }
            });
        }
        mRecyclerViewAdapter.setDatas(listData);
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_zaozhuang;
    }
}
