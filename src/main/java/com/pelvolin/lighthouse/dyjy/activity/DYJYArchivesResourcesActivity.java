/*
 * Lists the signed-in user's course archive for one study status and one year, page by page, in a
 * pull-to-refresh list. onCreate reads the status from the intent, sets the title and starts with
 * the current year. initRes wires refresh and load-more to requestCourseResources, which passes
 * each reply to setDataToRecyclerView. Tapping the toolbar year button opens a popup of years, and
 * the chosen year comes back through onItemClick, which stores it and reloads. mPage, mYear and
 * studyStatus are shared state read by every request, and the single request tag is cancelled when
 * the activity is destroyed.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.pelvolin.lighthouse.dyjy.adapter.DYJYPersonalArchivesAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.entity.DYJYData;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.pelvolin.lighthouse.dyjy.util.DYJYActivitySkipUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 档案时间选择
 */

public class DYJYArchivesResourcesActivity extends BaseActivity implements DYJYDataAdapter.callBack {
    private   PopupWindow     popWindow;
    private   RecyclerView    mRecyclerView;
    private   DYJYDataAdapter mDataAdapter;
    private   FrameLayout     flBg;
    /**
     * Passed as-is to the request and to the list adapter. "0" selects the in-progress title, any
     * other non-null value selects the completed title, and null leaves the title unset.
     */
    private                           String studyStatus;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a page that did
     * not reach the server's total.
     */
    private                           int    mPage            = 1;
    private                           int    mYear;
    private   ZRecyclerView           zRecyclerView;
    private DYJYPersonalArchivesAdapter mRecyclerViewAdapter;
    /**
     * One slot holding the tag of the latest request, so onDestroy can cancel it.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_archives_resources);
        studyStatus = getIntent().getStringExtra("studyStatus");
        if (studyStatus != null) {
            if ("0".equals(studyStatus)) {
                setToolbarTitle("学习中的课程");
            } else {
                setToolbarTitle("已完成的课程");
            }
        }
        mYear = CalendarUtil.getCurrentYear();
        setToolbarRightBtnText(mYear + "年");
        initRes();
    }

    @Override
    public void onStop() {
        // Ends any refresh or load-more indicator when the screen stops, so it does not stay
        // spinning.
        zRecyclerView.setPullLoadMoreCompleted();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        flBg = getView(R.id.fl_bg);
        //初始化RecyclerView
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        zRecyclerView.setEmptyView(emptyView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and re-enables load-more, and type 0 makes
                // the reply replace the list.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }


            @Override
            public void onLoadMore() {
                // Type 1 appends the reply, using the mPage left by the last successful page.
                requestCourseResources(1);
            }
        });

        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PersonalArchivesListReply.DataBean>() {
            @Override
            public void onItemClick(View v, int position, PersonalArchivesListReply.DataBean dataBean) {
                DYJYActivitySkipUtil.skipToCourseDetail(mActivity, "视频详情", String.valueOf(dataBean.courseId));
            }
        });

        // Starts the first load once the listeners above are in place.
        zRecyclerView.refreshWithPull();

    }

    /**
     * Builds a new popup each time the year button is tapped and shows it under that button. flBg
     * stays visible as a backdrop until the popup is dismissed.
     */
    public void initPopup() {
        View      contentView = mActivity.getLayoutInflater().inflate(R.layout.pop_archives_time, null);
        popWindow = new PopupWindow(contentView, DisplayUtil.dip2px(mActivity, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置能否获取焦点
        popWindow.setFocusable(true);
        //点击空白处隐藏popWindow
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //年份列表
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        ArrayList<DYJYData> data         = new ArrayList<>();
        int                 currentYear  = CalendarUtil.getCurrentYear();
        // Years run from 2017 through the current year inclusive. With a current year of 2020,
        // length is 3 and the loop adds 2017, 2018, 2019 and 2020. A current year of 2017 or
        // earlier leaves the list empty.
        int                 defaultStart = 2017;
        if (currentYear > defaultStart) {
            int length = currentYear - defaultStart;
            for (int i = 0; i <= length; i++) {
                DYJYData mData = new DYJYData();
                mData.year = i + defaultStart;
                data.add(mData);
            }
        }
        // The activity is the adapter's callback, so a tapped year arrives in onItemClick.
        mDataAdapter = new DYJYDataAdapter(data, this);
        mRecyclerView.setAdapter(mDataAdapter);

        flBg.setVisibility(View.VISIBLE);
        TextView tv = getToolBarRightBtn();
        //显示PopupWindow
        popWindow.showAsDropDown(tv, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flBg.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fetches page mPage for the user, status and year. Type 0 replaces the list and any other
     * value appends to it. The returned tag overwrites requestTag[0].
     */
    public void requestCourseResources(final int type) {
        requestTag[0] = DYJYApiMgr.getPersonalArchives(mPage, AppsConst.PAGE_SIZE, UserMgr.getUserName(),
                                                       studyStatus, mYear, new ZResponse<PersonalArchivesListReply>(PersonalArchivesListReply.class) {
                    @Override
                    public void onSuccess(Response response, PersonalArchivesListReply listReply) {
                        // The list is filled first because the adapter is created lazily there,
                        // and the end-of-list check reads its item count.
                        setDataToRecyclerView(listReply.data, type == 0);

                        //判断是否到末尾
                        if (mRecyclerViewAdapter.getItemCount() >= listReply.count && mRecyclerViewAdapter.getItemCount() != 0) {
                            // Paging stops once the shown items reach the server's count, for
                            // example 25 of 25. With 20 of 25, mPage moves on for the next
                            // load-more. An empty list never stops paging here.
                            zRecyclerView.setNoMore(true);
                        } else {
                            mPage++;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A 204 code skips the base error handling. Every error still passes null
                        // to the list, so the adapter gets created.
                        if (code != 204) {
                            super.onError(code, msg);
                        }
                        setDataToRecyclerView(null, type == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        zRecyclerView.setPullLoadMoreCompleted();//取消下拉加载的圈圈
                    }
                });
    }


    /**
     * On first use, creates the archive adapter with studyStatus and attaches it. After that,
     * isClean chooses setDatas to replace the list or addDatas to append to it.
     */
    public void setDataToRecyclerView(List<PersonalArchivesListReply.DataBean> datas, boolean isClean) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYPersonalArchivesAdapter(true, studyStatus);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        if (isClean) {
            mRecyclerViewAdapter.setDatas(datas);
        } else {
            mRecyclerViewAdapter.addDatas(datas);
        }
    }

    @Override
    public void onItemClick(int year) {
        // Choosing a year updates the button text and reloads from the top, then closes the popup.
        mYear = year;
        setToolbarRightBtnText(mYear + "年");
        zRecyclerView.refreshWithPull();
        popWindow.dismiss();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        super.onToolBarRightBtnClick();
        // Each tap builds and shows a fresh popup through initPopup.
        initPopup();
    }
}
