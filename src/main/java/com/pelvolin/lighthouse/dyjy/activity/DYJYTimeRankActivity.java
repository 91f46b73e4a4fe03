/*
 * Shows a paged ranking of study hours for one year in a pull-to-refresh list. A toolbar button
 * shows that year and opens a popup list of years to pick from. Refresh and load-more both go
 * through requestCourseResources, which shares mPage and mYear with the callbacks. A reply either
 * replaces or extends the adapter's data, then either advances mPage or marks the list as ended.
 * Picking a year updates mYear and the button text, then refreshes the list.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYDataAdapter;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYTimeRankAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.entity.DYJYData;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 培训相关
 * 学时排行Activity
 */
public class DYJYTimeRankActivity extends BaseActivity implements DYJYDataAdapter.callBack {

    private ZRecyclerView               zRecyclerView;
    private DYJYTimeRankAdapter mRecyclerViewAdapter;


    /**
     * Background overlay that is visible only while the year popup is open.
     */
    private FrameLayout fl_bg;
    private PopupWindow         popWindow;
    private RecyclerView        mRecyclerView;
    private DYJYDataAdapter mDataAdapter;

    /**
     * Next page number to request; refresh sets it back to 1, and a reply with data advances it.
     */
    private int mPage   = 1;
    private int mYear;

    /**
     * A single slot that holds the tag of the latest request, so onDestroy cancels only that one.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);

        setToolbarTitle("学时排行");
        mYear = CalendarUtil.getCurrentYear();
        setToolbarRightBtnText(mYear + "年");

        initRes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still showing when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        fl_bg = getView(R.id.fl_bg);

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1 and clears the end-of-list flag, so load-more
                // works again after the list has ended.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                // Type 0 makes the reply replace the list, while type 1 below appends to it.
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });

        // Starts a pull refresh so the first page for the current year loads as the screen opens.
        zRecyclerView.refreshWithPull();
    }

    /**
     * A new popup and adapter are built on each toolbar click.
     */
    public void initPopup() {

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View           view     = inflater.inflate(R.layout.pop_archives_time, null);
        popWindow = new PopupWindow(view, DisplayUtil.dip2px(mActivity, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        //点击外部popueindow消失
        popWindow.setBackgroundDrawable(new BitmapDrawable());//要为popWindow设置一个背景才有效
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        List<DYJYData> list = new ArrayList<>();

        int curYear = CalendarUtil.getCurrentYear();
        // Lists the years from 2017 up to the current year inclusive, e.g. current year 2019 gives
        // offset 2 and entries 2017, 2018, 2019. When the current year is 2017 or earlier the list
        // stays empty.
        if (curYear > 2017) {
            curYear = curYear - 2017;
            for (int i = 0; i <= curYear; i++) {
                DYJYData data = new DYJYData();
                data.year = i + 2017;
                list.add(data);
            }
        }

        mDataAdapter = new DYJYDataAdapter(list, this);
        mRecyclerView.setAdapter(mDataAdapter);

        fl_bg.setVisibility(View.VISIBLE);

        TextView rightBtn = getToolBarRightBtn();
        popWindow.showAsDropDown(rightBtn, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fl_bg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 学时排行列表数据
     */
    public void requestCourseResources(final int type) {

        // Keeps the tag so this request can be cancelled if the activity is destroyed.
        requestTag[0] = DYJYApiMgr.getTimeRankList(mPage, mYear, new ZResponse<TimeRankReply>(TimeRankReply.class) {

            @Override
            public void onSuccess(Response call, TimeRankReply replay) {
                setDataToRecyclerView(replay.data, type == 0);

                // This reads the size of the page just received. A page with fewer than 20 items
                // marks the end of the list while the list shows items. Otherwise mPage advances.
                int pageSize = replay.data == null ? 0 : replay.data.size();
                if (pageSize < AppsConst.PAGE_SIZE && mRecyclerViewAdapter.getItemCount() != 0) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int ecode, String emsg) {
                super.onError(ecode, emsg);
                // A failed request still goes through the adapter, so a failed refresh replaces
                // the list with null data.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so the pull indicator always stops.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<TimeRankReply.DataBean> datas, boolean isRefresh) {

        // The adapter is created lazily on the first reply, so mRecyclerViewAdapter is null until
        // then.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYTimeRankAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }

        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }

    @Override
    public void onItemClick(int year) {
        // mYear must be set before the refresh, because the request reads it.
        mYear = year;
        setToolbarRightBtnText(mYear + "年");
        zRecyclerView.refreshWithPull();
        popWindow.dismiss();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        super.onToolBarRightBtnClick();

        initPopup();
    }
}
