/*
 * Shows a magazine's back issues grouped by year: a year request fills a row of year tags, and
 * each pull-refresh loads that year's issues into a four-column grid. curYear is the shared state.
 * The year reply sets it to its first entry, a tag click replaces it, and requestHistoryData reads
 * it when the request is built. The issue list is only requested after the year reply comes back
 * with at least one year, so an empty year list leaves the grid unloaded. Tapping an issue opens
 * the newspaper reader or the page reader, depending on the resource type.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanMagazineYearReply;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanResourceListReply;
import com.zcolin.gui.ZTagLayout;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecycleViewDivider;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 往期期刊
 */
public class MagazineHistoryActivity extends BaseActivity {
    /**
     * Starts as the bundle's value but is overwritten by the first year of the year reply, so the
     * bundle value only matters until that reply arrives.
     */
    private int curYear;

    /**
     * The resource whose back issues are listed; its type and id go into both requests, and its
     * type picks the reader opened on tap.
     */
    private ReaderResourceInfo resourceInfo;

    private ZTagLayout tagView;
    private ZRecyclerView zRecyclerView;
    private ResourceListAdapter recyclerAdapter;

    /**
     * Slot 0 keeps the tag of the year request and slot 1 the tag of the latest list request, so
     * onDestroy can cancel both; a new list request overwrites slot 1.
     */
    private String[] requestTag = new String[2];//0年份请求，1列表请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_magazine_history);

        curYear = mBundle.getInt("curYear");
        resourceInfo = mBundle.getParcelable("resourceInfo");

        // Without the parcelable there is no resource id to query, so the screen closes before any
        // view or request is set up.
        if (resourceInfo == null) {
            ToastUtil.toastShort("数据传递错误！");
            finish();
            return;
        }

        setToolbarTitle(resourceInfo.resourceName);
        initRes();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        tagView = getView(R.id.tagview);
        zRecyclerView = getView(R.id.pullRecyclerView);
        // Four issues per row, with load-more switched off because a year's list comes back in one
        // response.
        zRecyclerView.setGridLayout(true, 4);
        zRecyclerView.addItemDecoration(new ZRecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.bg_color)));
        zRecyclerView.setIsLoadMoreEnabled(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestHistoryData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Only the year request starts here; the list waits for it, since it needs curYear from
        // the reply.
        requestYearData();

    }

    //请求年份
    private void requestYearData() {
        requestTag[0] = ReaderApiMgr.requestHistoryYearData(resourceInfo.resourceType, resourceInfo.resourceId, new ZResponse<BookanMagazineYearReply>(BookanMagazineYearReply.class) {
            @Override
            public void onSuccess(Response response, BookanMagazineYearReply bookanMagazineYearReply) {
                // On an empty or missing year list nothing else happens: no tags and no list
                // refresh.
                if (bookanMagazineYearReply.data != null && bookanMagazineYearReply.data.size() > 0) {
                    curYear = bookanMagazineYearReply.data.get(0).year;
                    setUpYear(bookanMagazineYearReply.data);
                    // Starts a pull-refresh after curYear is set, which reaches onRefresh and so
                    // requestHistoryData with the new year.
                    zRecyclerView.refreshWithPull();
                }
            }
        });
    }

    /**
     * Builds one tag per year and marks the one equal to curYear as selected, so the first year is
     * highlighted after the initial reply.
     */
    private void setUpYear(ArrayList<BookanMagazineYearReply.Data> data) {
        ArrayList<ZTagLayout.Tag> listTag = new ArrayList<ZTagLayout.Tag>();

        for (BookanMagazineYearReply.Data year : data) {
            ZTagLayout.Tag tag = tagView.createTag(String.valueOf(year.year))
                    .setData(year)
                    .setBackground(null)
                    .setTextColor(getResources().getColor(R.color.black_light))
                    .setPressTextColor(getResources().getColor(R.color.black_light))
                    .setSelectTextColor(getResources().getColor(R.color.colorPrimary))
                    .setIsSelected(year.year == curYear);
            listTag.add(tag);
        }

        tagView.setOnTagClickListener(new ZTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position, ZTagLayout.Tag tag) {
                // Tags carry their year entry as data; the tapped year becomes curYear before the
                // refresh, so the list request is built for that year.
                if (tag.getData() != null) {
                    BookanMagazineYearReply.Data item = (BookanMagazineYearReply.Data) tag.getData();
                    curYear = item.year;
                    zRecyclerView.refreshWithPull();
                }
            }
        });

        tagView.addTags(listTag);
    }

    //请求往期页的数据
    private void requestHistoryData() {
        requestTag[1] = ReaderApiMgr.requestHistoryData(resourceInfo.resourceType, resourceInfo.resourceId, curYear, new ZResponse<BookanResourceListReply>(BookanResourceListReply.class) {
            @Override
            public void onSuccess(Response response, BookanResourceListReply bookanResourceListReply) {
                // A null list leaves the grid as it was; onFinished still stops the refresh
                // indicator.
                if (bookanResourceListReply.data != null) {
                    setDataToRecyclerView(bookanResourceListReply.data);
                }
            }

            @Override
            public void onFinished() {
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    /**
     * 设置RecyclerView
     *
     * @param data 数据源
     */
    public void setDataToRecyclerView(ArrayList<ReaderResourceInfo> data) {
        // The adapter and its click listener are made once, on the first data set, and later
        // results only replace the items.
        if (recyclerAdapter == null) {
            recyclerAdapter = new ResourceListAdapter(1);

            zRecyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo readerResourceInfo) {
                    // The check uses this screen's resource type, not the tapped item's, so every
                    // issue in the list opens the same kind of reader.
                    if (resourceInfo.resourceType == 2) {//报刊
                        Intent intent = new Intent(mActivity, ReaderNewspaperActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("resourceInfo", readerResourceInfo);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("resourceInfo", readerResourceInfo);
                        startActivity(intent);
                    }
                }
            });
        }
        recyclerAdapter.setDatas(data);
    }

}
