/*
 * Shows the locally stored reading history, newest first, in a three-column grid, loading it from
 * the database 20 records at a time. Pull-to-refresh resets curPage to 0 and replaces the
 * adapter's data. Load-more appends the next page until an empty page marks the end. The listener
 * callbacks and the query share curPage and list. Tapping an item opens a reader chosen by
 * resource type and reloads the list when that screen returns RESULT_OK. The host drives a
 * selection mode through notifyData, ChooseAll and removeHistory; removeHistory deletes the
 * checked records and reloads the list.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderNewspaperActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderRecentlyBrowsedAdapter;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 近期阅读
 */

public class ReaderRecentlyBrowsedFragment extends BaseFragment {
    /**
     * Serves as both the query limit and the offset step, so page 2 skips 40 rows and reads the
     * next 20.
     */
    public static final int PAGE_COUNT    = 20;
    /**
     * Zero-based index of the next page to query. onRefresh loads page 0 and then sets this to 1,
     * and each non-empty load-more advances it by one.
     */
    private             int curPage       = 0;
    private ZRecyclerView zRecyclerView;

    /**
     * The arguments bundle stays empty because every record comes from the local database.
     */
    public static ReaderRecentlyBrowsedFragment newInstance() {
        Bundle                       bundle   = new Bundle();
        ReaderRecentlyBrowsedFragment fragment = new ReaderRecentlyBrowsedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // Shown by the recycler view whenever the adapter has no rows; it is inflated without a
        // parent.
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page index and the no-more flag are reset before the query, so an earlier
                // end-of-list does not block load-more after a refresh.
                curPage = 0;
                zRecyclerView.setNoMore(false);
                // The database query runs synchronously on the thread that delivers the callback.
                list = getHistoryReaderList(curPage);
                setDataToRecyclerView(list, true);
                zRecyclerView.setPullLoadMoreCompleted();
                // Incremented after the load, so the first load-more after a refresh requests page
                // 1.
                curPage++;
            }

            @Override
            public void onLoadMore() {
                list = getHistoryReaderList(curPage);
                // An empty page ends paging. A failed query also ends up here, because
                // getHistoryReaderList returns an empty list on exception. curPage is not advanced
                // in this case.
                if (list == null || list.size() == 0) {
                    zRecyclerView.setNoMore(true);
                } else {
                    setDataToRecyclerView(list, false);
                    curPage++;
                }
                // Completes the indicator in both branches so the footer stops spinning.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the reload until createView has obtained the recycler view. After
        // that, every resume reloads the history from page 0.
        if (zRecyclerView != null) {
            refreshData();
        }
    }

    private void refreshData() {
        // Starts the pull-to-refresh path, which ends in the listener's onRefresh above; the
        // initial lazy load also goes through it.
        zRecyclerView.refreshWithPull();
    }

    /**
     * Holds the page most recently fetched by either listener callback.
     */
    private List<ReaderHistory> list;

    /**
     * Builds a query that skips page*20 rows, takes 20 and sorts by Current_timemillis descending,
     * so page 0 holds the 20 newest records. Any exception is printed and turned into an empty
     * list.
     */
    private List<ReaderHistory> getHistoryReaderList(int page) {
        try {
            QueryBuilder<ReaderHistory> builder = DaoManager.getDaoHelper().getQueryBuilder(ReaderHistory.class);
            builder.offset(page * PAGE_COUNT);
            builder.limit(PAGE_COUNT);
            builder.orderDesc(ReaderHistoryDao.Properties.Current_timemillis);
            return DaoManager.getDaoHelper().queryObjects(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Created on the first data delivery and then reused for every later page.
     */
    private ReaderRecentlyBrowsedAdapter mRecyclerViewAdapter;

    /**
     * The first call creates the adapter, attaches it, sets a three-column grid and installs the
     * click handler. After that, isRefresh chooses between replacing the rows and appending to
     * them.
     */
    public void setDataToRecyclerView(List<ReaderHistory> list, boolean isRefresh) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new ReaderRecentlyBrowsedAdapter(this, false);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            zRecyclerView.setGridLayout(true, 3);
            zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderHistory>() {
                @Override
                public void onItemClick(View view, int i, ReaderHistory data) {
                    // While the shared-preference flag COLLECT_IS_CHECKED is true, taps do not
                    // open a reader.
                    if (SPUtil.getBoolean("COLLECT_IS_CHECKED", false)) {
                        return;
                    }
                    ReaderResourceInfo info = data.newResourceInfo();
                    // Resource type 2 opens the newspaper reader and any other value opens the
                    // page reader. Both receive the info under "resourceInfo" and reload the list
                    // on RESULT_OK.
                    if (info.resourceType == 2) {
                        Intent intent = new Intent(mActivity, ReaderNewspaperActivity.class);
                        intent.putExtra("resourceInfo", info);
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
                        intent.putExtra("resourceInfo", info);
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

        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    /**
     * With isVisible true, clears isChecked on every loaded record before redrawing; with false it
     * only redraws. Does nothing before the adapter exists.
     */
    public void notifyData(boolean isVisible) {
        if (mRecyclerViewAdapter != null) {
            if (isVisible) {
                List datas=mRecyclerViewAdapter.getDatas();
                for (int i = 0; i < datas.size(); i++) {
                    ReaderHistory history=(ReaderHistory) datas.get(i);
                    history.isChecked=false;
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Marks only the records already loaded into the adapter. History rows on pages not yet
     * fetched stay unchecked.
     */
    public void ChooseAll() {
        if (mRecyclerViewAdapter != null) {
            List datas=mRecyclerViewAdapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                ReaderHistory history=(ReaderHistory) datas.get(i);
                history.isChecked=true;
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Collects the checked records among the loaded rows and deletes them in one database call. It
     * then reloads the list from page 0 and notifies the callback. If nothing is checked, a toast
     * asks the user to select items and the callback is not called.
     */
    public void removeHistory(BookshelfFragment.OnCollectDeleteSuccess onCollectDeleteSuccess) {
        List datas=mRecyclerViewAdapter.getDatas();
        List<ReaderHistory> list=new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ReaderHistory readerHistory=(ReaderHistory) datas.get(i);
            if (readerHistory.isChecked){
                list.add(readerHistory);
            }
        }
        if (list.size()>0){
            DaoManager.getDaoHelper().deleteMultObject(list,ReaderHistory.class);
            zRecyclerView.refreshWithPull();
            onCollectDeleteSuccess.onSuccess();
        }else{
            ToastUtil.toastShort("请选中删除对象");
        }
    }
}
