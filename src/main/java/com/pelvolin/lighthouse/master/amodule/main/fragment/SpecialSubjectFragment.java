/*
 * Shows a paged list of special topics that refreshes by pull and loads more by scrolling. The
 * pull listener set in createView resets the page cursor and calls getDataFromServer with type 0,
 * while load-more calls it with type 1. Each reply goes to setDataToRecyclerView, which creates
 * the adapter on first use and then either replaces or appends rows. The page cursor mPage starts
 * at "1" and takes each reply's next_page, and it keeps its value when the reply marks the last
 * page with "-1" or the request fails. createView must run before lazyLoad or onStop, since both
 * use zRecyclerView.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.AppsCommonToolBarWebActivity;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.SpecialSubjectListAdapter;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 专题列表fragment
 */

public class SpecialSubjectFragment extends BaseFragment {

    private ZRecyclerView zRecyclerView;

    private SpecialSubjectListAdapter mRecyclerViewAdapter;

    /**
     * Page sent with the next request, kept as the string the server returns in next_page.
     */
    private String mPage = "1";

    public static SpecialSubjectFragment newInstance() {
        Bundle        args     = new Bundle();
        SpecialSubjectFragment fragment = new SpecialSubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Clears the pull and load-more state so the list is not left showing a load once the
        // fragment stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Must run once per view creation: it reads the current height from the layout params, so
        // a second call would add the status bar height again.
        resizeHeaderLayout();

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = "1";
                // Clears the end-of-list flag set when an earlier reply returned "-1", so
                // load-more works again after a refresh.
                zRecyclerView.setNoMore(false);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                // Requests the mPage left by the last successful reply, so after a failure the
                // same page is requested again.
                getDataFromServer(1);
            }
        });
        super.createView(savedInstanceState);
    }


    /**
     * Extends the header under the status bar by adding the status bar height to both its top
     * padding and its height. For example, a 48px header with a 24px status bar becomes 72px tall
     * and keeps 48px for its content.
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
        // Needs zRecyclerView, which createView assigns.
        zRecyclerView.refreshWithPull();
    }

    /**
     * type 0 makes the reply replace the list, and any other value appends it. For example, after
     * a refresh mPage is "1", and a reply with next_page "2" stores "2" so the next load-more asks
     * for page 2.
     */
    public void getDataFromServer(final int type) {
        String url = "http://www.partysite.example/app/topiclist.jspx?page=" + mPage;
        HttpHeaderUtil.get(url, new ZResponse<SpecialSubjectListReply>(SpecialSubjectListReply.class) {
            @Override
            public void onSuccess(Response response, SpecialSubjectListReply bean) {
                setDataToRecyclerView(bean.list_data, type == 0);
                // A next_page of "-1" marks the last page: load-more is switched off and mPage is
                // not overwritten.
                if ("-1".equals(bean.next_page)) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage = bean.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure the list still receives null, which also creates the adapter if this
                // is the first response.
                setDataToRecyclerView(null, type == 0);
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
     * The adapter and its click listener are created only once, on the first delivered result,
     * whether that result is data or a failure.
     */
    public void setDataToRecyclerView(List<SpecialSubjectBean> mListData, boolean isFirstPage) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new SpecialSubjectListAdapter(this);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SpecialSubjectBean>() {

                @Override
                public void onItemClick(View view, int position, SpecialSubjectBean bean) {
                    // A topic with a url opens in the generic web activity with login not
                    // required. Otherwise it opens the topic screen by id and passes along its
                    // image url.
                    if (!TextUtils.isEmpty(bean.url)) {//跳转到常规的webview页面
                        Intent intent = new Intent(mActivity, AppsCommonToolBarWebActivity.class);
                        intent.putExtra("title", bean.title);
                        intent.putExtra("url", bean.url);
                        intent.putExtra("isneedlogin", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, SpecialSubjectActivity.class);
                        intent.putExtra("id", bean.id);
                        intent.putExtra("image_url", bean.img_url);
                        startActivity(intent);
                    }

                }
            });
        }
        if (isFirstPage) {
            mRecyclerViewAdapter.setDatas(mListData);
        } else {
            mRecyclerViewAdapter.addDatas(mListData);
        }
    }

    /**
     * Does nothing until createView has assigned zRecyclerView, so it can be called before the
     * view exists.
     */
    public void refreshPage() {
        if (zRecyclerView != null) {
            zRecyclerView.refreshWithPull();
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_specialsubjectlist;
    }
}
