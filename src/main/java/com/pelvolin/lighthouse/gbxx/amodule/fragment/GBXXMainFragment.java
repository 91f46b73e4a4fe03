/*
 * Builds the cadre-learning home screen: a toolbar, a notice ticker, a four-item learning-resource
 * panel and one text panel that holds both a course ranking and a study-hours ranking. Loading
 * runs as a chain. requestNoticeList's onFinished starts requestCourseResourceTypeList, whose
 * onFinished starts requestCourseRankList, whose onFinished starts requestTimeRankList. Each step
 * is started from onFinished, not onSuccess. Only the last step turns the swipe-refresh spinner
 * off. Each request stores its tag in its own slot of requestTag so onDestroy can cancel whatever
 * is still pending.
 */
package com.pelvolin.lighthouse.gbxx.amodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.common.widget.TextTopPartLayout;
import com.pelvolin.lighthouse.common.widget.TextTopPartLayout.TextTopPartEntity;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout.VideoPartContent;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout.VideoPartTab;
import com.pelvolin.lighthouse.ebranch.util.UnClickAbleUtil;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseFilterActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseRankActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXNoticeDetailActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXNoticeListActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXTimeRankActivity;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.biz.GBXXUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.gbxx.util.GBXXActivitySkipUtil;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 干部学习Module主页面 Fragment
 */
public class GBXXMainFragment extends BaseFragment implements View.OnClickListener {
    private TextView                 toolbarBtnLeft, toolbarTtile, toolbarBtnRight;
    private VideoPartFourItemLayout  xxzykPart;
    private TextTopPartLayout        textTopPartLayout, textNotice;
    private ZSwipeRefreshLayout      zswiperefresh;
    /**
     * The slots are fixed: 0 holds the notice list, 1 the resource types, 2 the course ranking and
     * 3 the hours ranking. Every refresh overwrites each slot with the new tag as the chain
     * reaches it.
     */
    private String[]                 requestTag = new String[4];

    /**
     * Builds the fragment with an empty argument Bundle; nothing in this class reads arguments.
     */
    public static GBXXMainFragment newInstance() {
        Bundle         args     = new Bundle();
        GBXXMainFragment fragment = new GBXXMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_gbxx_main;
    }

    @Override
    public void onDestroy() {
        // Cancels the pending requests by the tags in requestTag. If the chain never reached a
        // step, that step's slot is still null here.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    protected void createView(@Nullable Bundle savedInstanceState) {
        // Runs before the toolbar views are looked up, so the header already has its status-bar
        // padding when the rest of the layout is wired.
        resizeHeaderLayout();
        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        toolbarBtnLeft.setOnClickListener(this);

        toolbarTtile = getView(R.id.toolbar_title);
        toolbarBtnRight = getView(R.id.toolbar_btn_right);
        toolbarBtnRight.setOnClickListener(this);

        zswiperefresh = getView(R.id.zswiperefresh);
        zswiperefresh.setIsProceeConflict(true);
        // Pull-to-refresh restarts from the notice list. Because every later request is started by
        // the previous one's onFinished, this reloads all four sections in order.
        zswiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestNoticeList();
            }
        });

        toolbarTtile.setText("干部学习");

        xxzykPart = getView(R.id.layout_xxzyk_fourItem);
        xxzykPart.setShowBottomMore(true);
        xxzykPart.setTitle("学习资源库");

        textTopPartLayout = getView(R.id.layout_texttoppart);
        textNotice = getView(R.id.layout_notice);
        textNotice.setXueshiVisibility(View.GONE);
        textNotice.setKejianText("通知公告");

        // Posting to a Handler on this thread defers the first spinner and load to a later
        // message, after createView (including super.createView) has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                zswiperefresh.setRefreshing(true);
                requestNoticeList();
            }
        });

        UmengAnalyzeMrg.analyzeModuleBrowseStart("gbxx");

        super.createView(savedInstanceState);
        // The same call is repeated in every onFinished of the chain, after each section has
        // received new data.
        UnClickAbleUtil.setUnClickDigui(getView());
    }

    /**
     * 根据机型 调整布局大小
     */
    private void resizeHeaderLayout() {
        RelativeLayout headerLayout = getView(R.id.rl_toolbar);
        // The status-bar height is added both as top padding and to the header's height, so the
        // toolbar content keeps its size below the status bar. For example, a 144px header with a
        // 72px status bar becomes 216px with 72px of padding. The += adds to whatever height is
        // current, so it relies on being called once per created view.
        int            statusHeigh  = ScreenUtil.getStatusBarHeight(mActivity);
        headerLayout.setPadding(0, statusHeigh, 0, 0);
        headerLayout.getLayoutParams().height += statusHeigh;
    }

    /**
     * 请求通知公告列表
     */
    private void requestNoticeList() {
        requestTag[0] = GBXXApiMgr.getMainPageNoticeList(new ZResponse<NoticeListReply>(NoticeListReply.class) {
            @Override
            public void onSuccess(Response response, NoticeListReply obj) {
                // When data is null an empty list is still passed to the ticker, rather than
                // skipping the update.
                List<TextTopPartEntity> list = new ArrayList<>();
                if (obj.data != null) {
                    for (NoticeListReply.ListBean bean : obj.data) {
                        TextTopPartEntity entity = new TextTopPartEntity();
                        entity.title = bean.announcementTitle;
                        entity.id = bean.announcementId;
                        list.add(entity);
                    }
                }
                textNotice.setKejianDatas(list);
                // Returns the ticker to its first page after each reload.
                textNotice.switchPage(0);

                // Both listeners are registered again on every successful load; the item listener
                // opens the detail screen with the entity's announcementId as the "id" extra.
                textNotice.setOnViewMoreClickListener(new TextTopPartLayout.OnViewMoreClickListener() {
                    @Override
                    public void onClick(int index) {
                        Intent intent = new Intent(mActivity, GBXXNoticeListActivity.class);
                        startActivity(intent);
                    }
                });
                textNotice.setOnItemClickListener(new TextTopPartLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, TextTopPartEntity entity) {
                        Intent intent = new Intent(mActivity, GBXXNoticeDetailActivity.class);
                        intent.putExtra("id", entity.id);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UnClickAbleUtil.setUnClickDigui(getView());
                // Next step in the chain; it runs once the notice request finishes.
                requestCourseResourceTypeList();
            }
        });
    }

    /**
     * 获取分类列表
     */
    public void requestCourseResourceTypeList() {
        requestTag[1] = GBXXApiMgr.getCourseResourceTypeList(true, false, 0, new ZResponse<CourseResourceTypeReply>(
                CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceTypeReply obj) {
                // A null list returns early and leaves the panel's earlier tabs and listeners as
                // they were; onFinished still continues the chain.
                if (obj.list == null) {
                    return;
                }
                // Declared final because the click listeners below read it to map the current tab
                // position to a tabId.
                final List<VideoPartTab> listVideoPartTab = new ArrayList<>();
                for (CourseResourceTypeReply.Type type : obj.list) {
                    VideoPartTab tab = new VideoPartTab();
                    tab.tabTitle = type.classificationName;
                    tab.tabId = type.classificationId;
                    listVideoPartTab.add(tab);

                    // A type with no courses still gets its tab, added just above. Its listContent
                    // is simply not assigned here.
                    if (type.outCourceRe == null || type.outCourceRe.size() <= 0) {
                        continue;
                    }
                    tab.listContent = new ArrayList<>();
                    for (CourseResourceTypeReply.DataBean bean : type.outCourceRe) {
                        VideoPartContent content = new VideoPartContent();
                        // The screenshot path is passed through GBXXUrlMgr.getFullImageUrl before
                        // it is used as the image URL.
                        content.imgUrl = GBXXUrlMgr.getFullImageUrl(bean.screenShotPath);
                        content.title = bean.courseName;
                        content.id = bean.courseId;
                        tab.listContent.add(content);
                    }
                }

                xxzykPart.setDataList(listVideoPartTab);
                xxzykPart.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                    @Override
                    public void onClick() {
                        // The size check stops get() from throwing on an empty tab list. With the
                        // current tab at position 2, the third tab's tabId is sent as "typeId".
                        if (listVideoPartTab.size() > 0) {
                            Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
                            intent.putExtra("typeId", listVideoPartTab.get(xxzykPart.getCurTabPosition()).tabId);
                            intent.putExtra("title", "学习资源库");
                            startActivity(intent);
                        }
                    }
                });
                // The bottom "more" control opens the same filter screen but without a "typeId"
                // extra.
                xxzykPart.setOnMoreClickListener(new VideoPartFourItemLayout.onMoreClickListener() {
                    @Override
                    public void onClick() {
                        if (listVideoPartTab.size() > 0) {
                            Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
                            intent.putExtra("title", "学习资源库");
                            startActivity(intent);
                        }
                    }
                });
                xxzykPart.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(VideoPartContent item) {
                        // getContext() is cast to Activity for the skip helper. The notice and
                        // ranking handlers use mActivity instead.
                        GBXXActivitySkipUtil.skipToCourseDetail((Activity) getContext(), "学习资源库", item.id);
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UnClickAbleUtil.setUnClickDigui(getView());
                requestCourseRankList();
            }
        });
    }

    /**
     * 请求学习排行列表
     */
    private void requestCourseRankList() {
        requestTag[2] = GBXXApiMgr.getMainPageCourseRankList(new ZResponse<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response response, CourseRankReply obj) {
                List<TextTopPartEntity> list = new ArrayList<>();
                if (obj.data != null) {
                    for (CourseRankReply.DataBean data : obj.data) {
                        TextTopPartEntity entity = new TextTopPartEntity();
                        // Type 0 marks course-ranking entries; requestTimeRankList builds its
                        // entries with type 1.
                        entity.type = 0;
                        entity.title = data.courseTitle;
                        entity.id = data.courseId;
                        list.add(entity);
                    }
                }
                textTopPartLayout.setKejianDatas(list);
                textTopPartLayout.switchPage(0);

                textTopPartLayout.setOnViewMoreClickListener(new TextTopPartLayout.OnViewMoreClickListener() {
                    @Override
                    public void onClick(int index) {
                        // View-more index 0 opens the course ranking; any other index opens the
                        // hours ranking.
                        Intent intent = new Intent(mActivity, index == 0 ? GBXXCourseRankActivity.class : GBXXTimeRankActivity.class);
                        startActivity(intent);
                    }
                });
                textTopPartLayout.setOnItemClickListener(new TextTopPartLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, TextTopPartEntity entity) {
                        // Only items on the course-ranking page (index 0) open a course detail.
                        // Taps on the hours ranking do nothing.
                        if (index == 0) {
                            GBXXActivitySkipUtil.skipToCourseDetail(mActivity, "课件排行", entity.id);
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UnClickAbleUtil.setUnClickDigui(getView());
                requestTimeRankList();
            }
        });
    }

    /**
     * 请求学时排行
     */
    private void requestTimeRankList() {
        requestTag[3] = GBXXApiMgr.getMainPageTimeRankList(new ZResponse<TimeRankReply>(TimeRankReply.class) {
            @Override
            public void onSuccess(Response response, TimeRankReply obj) {
                List<TextTopPartEntity> list = new ArrayList<>();
                if (obj.data != null) {
                    for (TimeRankReply.DataBean data : obj.data) {
                        TextTopPartEntity entity = new TextTopPartEntity();
                        entity.type = 1;
                        // The nickname goes into id and the hours, turned into text by
                        // String.valueOf, go into title, because the hours ranking shows a user
                        // and a number rather than a course.
                        entity.id = data.nickName;
                        entity.title = String.valueOf(data.hours);
                        list.add(entity);
                    }
                }
                // No switchPage call here; the shared panel was already reset to page 0 in
                // requestCourseRankList.
                textTopPartLayout.setXueshiDatas(list);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Last step of the chain, so the spinner started by onRefresh or by the posted
                // initial load is turned off here.
                zswiperefresh.setRefreshing(false);
                UnClickAbleUtil.setUnClickDigui(getView());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.finish();
                break;
            case R.id.toolbar_btn_right:
                // The right toolbar button opens the filter screen without a "typeId", the same as
                // the panel's bottom "more" control.
                Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
                intent.putExtra("title", "学习资源库");
                startActivity(intent);
                break;
        }
    }
}
