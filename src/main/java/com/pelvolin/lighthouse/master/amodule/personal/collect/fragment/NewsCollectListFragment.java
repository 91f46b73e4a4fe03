/*
 * Shows the user's collected news as a paged, pull-to-refresh list and lets CollectActivity remove
 * the marked items. Loading runs from lazyLoad through refreshData into getDataFromServer, whose
 * reply goes to setDataToRecyclerView, while mPage carries the page to ask for next. The adapter
 * is created on the first reply, which is why notifyData and hasUnCollectChecked check it for
 * null. While the COLLECT_IS_CHECKED preference is on, row taps are ignored and unCollect sends
 * the ids of checked items, then reloads the list.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.NewsCollectAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 收藏的新闻资讯列表
 */
public class NewsCollectListFragment extends BaseFragment {

    private ZRecyclerView       zRecyclerView;
    private NewsCollectAdapter mRecyclerViewAdapter;
    /**
     * Sent as a string; reset to "1" on refresh and replaced by the server's next_page after each
     * successful load.
     */
    private String mPage = "1";//加载下一页时值是是下一页页数


    public static NewsCollectListFragment newInstance() {
        Bundle bundle = new Bundle();
        NewsCollectListFragment fragment = new NewsCollectListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));//设置空视图
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1 and clears the no-more state before asking,
                // so a list that had reached its end can load further again.
                mPage = "1";
                zRecyclerView.setNoMore(false);
                getDataFromServer(0);//刷新
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1);//加载更多
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(Bundle savedInstanceState) {
        // Starts the first load through the list's own pull refresh instead of calling
        // getDataFromServer directly.
        refreshData();
    }

    /**
     * 界面刚创建数据请求
     */
    private void refreshData() {
        zRecyclerView.refreshWithPull();//触发主动刷新
    }

    /**
     * 从服务器请求数据
     */
    public void
    getDataFromServer(final int type) {
        // type 0 means refresh and replaces the list; any other value means load more and appends;
        // the page sent is whatever mPage holds at call time.
        NewsListSiteDataApply applyData = new NewsListSiteDataApply();
        applyData.page = mPage;

        HttpHeaderUtil
                .get("http://www.portal.example/app/listcollection.jspx",
                        applyData,
                        new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
                            @Override
                            public void onSuccess(Response response, NewsListSiteDataReply data) {
                                // Items are placed before the page check, so the last page's items
                                // are shown too.
                                setDataToRecyclerView(data.list_data, type == 0);

                                // A next_page of "-1" ends paging and leaves mPage unchanged;
                                // otherwise mPage takes the returned value, so if page "1" replies
                                // with next_page "2", the next load-more asks for page 2.
                                if ("-1".equals(data.next_page)) {//最后一页
                                    zRecyclerView.setNoMore(true, 5, mRecyclerViewAdapter.getDatas());
                                } else {
                                    mPage = data.next_page;
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                super.onError(errCode, errMsg);
                                // On error null data is passed with the same replace-or-append
                                // choice, which also creates the adapter when the very first
                                // request fails.
                                setDataToRecyclerView(null, type == 0);
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // Closes the refresh or load-more indicator once the request is
                                // over.
                                zRecyclerView.setPullLoadMoreCompleted();
                            }
                        });
    }

    /**
     * 设置数据到列表，
     */
    public void setDataToRecyclerView(List<NewsBean> list, boolean isRefresh) {
        // The adapter and its click handler are set up once, on the first reply or error, and
        // reused after that.
        if (mRecyclerViewAdapter == null) {
            /**2、适配器*/
            mRecyclerViewAdapter = new NewsCollectAdapter(this , false);
            /**3、设置适配器，刷新列表*/
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            /**4、设置item点击**/
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean data) {
                    // In selection mode a tap does nothing, so marking rows never opens an item.
                    if(SPUtil.getBoolean("COLLECT_IS_CHECKED",false))
                    {
                        return;
                    }

                    NewsSkipUtil.skip((BaseActivity) mActivity, data, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            // A RESULT_OK from the opened item reloads the list from page 1
                            // through refreshData.
                            if (resultCode == Activity.RESULT_OK) {
                                refreshData();
                            }
                        }
                    });
                }
            });
        }
        // isRefresh true swaps in the new list; false adds the page after what is already shown.
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    /**
     * Redraws every row; with resetIsChecked true all marks are cleared first. Does nothing before
     * the adapter exists.
     */
    public void notifyData(boolean resetIsChecked)
    {
        if(mRecyclerViewAdapter!=null)
        {
            if(resetIsChecked)
            {
                List<NewsBean> datas = mRecyclerViewAdapter.getDatas();
                for (NewsBean data : datas) {
                    data.isChecked = false;
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否有数据选中
     * @return
     */
    public boolean hasUnCollectChecked()
    {
        // Returns true at the first checked item; returns false when there is no adapter, no data,
        // or no mark.
        List<NewsBean> list = mRecyclerViewAdapter == null ? null : mRecyclerViewAdapter.getDatas();
        if (list != null) {
            for (NewsBean bean : list)
            {
                if(bean.isChecked)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取消收藏
     */
    public void unCollect(final CollectActivity.OnCollectDeleteSuccess onSuccess)
    {
        List<NewsBean> list = mRecyclerViewAdapter.getDatas();
        if (list != null) {
            // Joins the ids of checked items with commas; checked ids 12 and 34 build "12,34,"
            // before the trim below.
            StringBuilder result = new StringBuilder();
            for (NewsBean newsBean : list)
            {
                if(newsBean.isChecked)
                {
                    result.append(newsBean.id);
                    result.append(",");
                }
            }
            // The length guard skips the trim when nothing was checked, so the builder stays
            // empty.
            if (result.length() > 0) {
                result.delete(result.length() - 1, result.length());
            }

            // Sends the ids with operate 0; on success the list reloads and then the caller's
            // callback runs, while on error the list reloads and the callback is not called.
            HttpHeaderUtil.get("http://www.portal.example/app/addcolbook.jspx?id=" + result +"&operate=" + 0, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class, mActivity) {

                @Override
                public void onSuccess(Response response, ReaderCollectStateReply data) {
                    zRecyclerView.refreshWithPull();
                    onSuccess.onSuccess();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    zRecyclerView.refreshWithPull();
                }
            });
        }
    }
}
