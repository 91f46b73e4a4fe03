/*
 * Shows the user's collected reading resources as a paged, pull-to-refresh list and supports
 * removing marked items for CollectActivity. The first load goes lazyLoad, refreshData, then
 * getDataFromServer, and each reply is handed to setDataToRecyclerView, with mPage holding the
 * page for the next request. The adapter only exists after the first reply, so notifyData and
 * hasUnCollectChecked test for null. A row tap opens one of two reader screens by resource type
 * unless the COLLECT_IS_CHECKED preference is on, and unCollect sends the checked ids, then
 * reloads.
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
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.ReaderCollectAdapter;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderNewspaperActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 收藏的读报资源列表
 */
public class ReaderCollectListFragment extends BaseFragment {

    private ZRecyclerView zRecyclerView;
    private ReaderCollectAdapter mRecyclerViewAdapter;
    /**
     * Kept as a string; set back to "1" on refresh and overwritten with next_page after each
     * successful load.
     */
    private String       mPage = "1";//加载下一页时值是是下一页页数


    public static ReaderCollectListFragment newInstance() {
        Bundle bundle = new Bundle();
        ReaderCollectListFragment fragment = new ReaderCollectListFragment();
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
                // Paging restarts at page 1 and the no-more state is cleared before asking, so a
                // list that had ended can page again after a refresh.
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
        // The first load runs through the list's pull refresh rather than a direct
        // getDataFromServer call.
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
        // type 0 replaces the list and any other value appends; the request carries mPage as it
        // stands at call time.
        ReaderCollectListApply applyData = new ReaderCollectListApply();
        applyData.page = mPage;

        HttpHeaderUtil
                .get("http://www.portal.example/app/listcolbook.jspx",
                        applyData,
                        new ZResponse<ReaderCollectListReply>(ReaderCollectListReply.class) {
                            @Override
                            public void onSuccess(Response response, ReaderCollectListReply data) {
                                // The reply's items are placed before the page check, so the last
                                // page is shown as well.
                                setDataToRecyclerView(data.list_data, type == 0);

                                // "-1" in next_page ends paging and mPage keeps its value; any
                                // other value becomes the next page, so a reply of next_page "3"
                                // makes the next load-more ask for page 3.
                                if ("-1".equals(data.next_page)) {//最后一页
                                    zRecyclerView.setNoMore(true, 4, mRecyclerViewAdapter.getDatas());
                                } else {
                                    mPage = data.next_page;
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                super.onError(errCode, errMsg);
                                // On error null data is passed with the same replace-or-append
                                // choice, so a failed first request still creates the adapter.
                                setDataToRecyclerView(null, type == 0);
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // Ends the refresh or load-more indicator once the request has
                                // finished.
                                zRecyclerView.setPullLoadMoreCompleted();
                            }
                        });
    }

    /**
     * 设置数据到列表，
     */
    public void setDataToRecyclerView(List<ReaderResourceInfo> list, boolean isRefresh) {
        // Adapter and click handler are built once, on the first reply or error, and kept
        // afterwards.
        if (mRecyclerViewAdapter == null) {
            /**2、适配器*/
            mRecyclerViewAdapter = new ReaderCollectAdapter();
            /**3、设置适配器，刷新列表*/
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            /**4、设置item点击**/
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo data) {
                    // Taps are ignored in selection mode so marking a row never opens it.
                    if(SPUtil.getBoolean("COLLECT_IS_CHECKED",false))
                    {
                        return;
                    }
                    // resourceType 2 opens ReaderNewspaperActivity and every other type opens
                    // ReaderPageActivity; both get the item under the "resourceInfo" extra and
                    // reload the list when the screen returns RESULT_OK.
                    if (data.resourceType == 2) {
                        Intent intent = new Intent(mActivity, ReaderNewspaperActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task the
                        // activities above it are closed and it is reused instead of stacking
                        // another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("resourceInfo", data);
                        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    refreshData();
                                }
                            }
                        });
                    } else {
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", data);
                        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    refreshData();
                                }
                            }
                        });
                    }
                }
            });
        }
        // isRefresh true swaps in the new list; false appends the page after the rows already
        // shown.
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    /**
     * Redraws every row, first clearing every item's mark when resetIsChecked is true; does
     * nothing before the adapter exists.
     */
    public void notifyData(boolean resetIsChecked)
    {
        if(mRecyclerViewAdapter!=null)
        {
            if(resetIsChecked)
            {
                List<ReaderResourceInfo> datas = mRecyclerViewAdapter.getDatas();
                for (ReaderResourceInfo data : datas) {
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
        // Stops at the first checked item and returns true; returns false with no adapter, no data
        // or no marks.
        List<ReaderResourceInfo> list = mRecyclerViewAdapter == null ? null : mRecyclerViewAdapter.getDatas();
        if (list != null) {
            for (ReaderResourceInfo bean : list)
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
        List<ReaderResourceInfo> list = mRecyclerViewAdapter.getDatas();
        if (list != null) {
            // Builds a comma-separated list of checked ids; ids 7 and 9 produce "7,9," before the
            // last comma is removed below.
            StringBuilder result = new StringBuilder();
            for (ReaderResourceInfo resourceInfo : list)
            {
                if(resourceInfo.isChecked)
                {
                    result.append(resourceInfo.id);
                    result.append(",");
                }
            }
            // Guarded so an empty builder, when nothing is checked, is left as it is.
            if (result.length() > 0) {
                result.delete(result.length() - 1, result.length());
            }

            // Requests operate 0 for the joined ids; success reloads the list and then runs the
            // caller's callback, while an error reloads the list without calling it.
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
