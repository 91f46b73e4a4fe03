/*
 * Builds the party-education home screen inside a pull-to-refresh container. The screen has a
 * toolbar, a banner header, two four-item video sections and a text section for the two rankings,
 * all filled from server replies. Loading is a fixed chain: recommend list, type list with from 0,
 * type list with from 1, course rank, then time rank. Each step is started from the previous
 * request's onFinished, so the chain goes on even when a request fails, and only the last step
 * turns the refresh spinner off. Request tags are kept in requestTag so that onDestroy can cancel
 * whatever is still pending.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.widget.TextTopPartLayout;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseFilterActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseRankActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYTimeRankActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.dyjy.util.DYJYActivitySkipUtil;
import com.pelvolin.lighthouse.dyjy.widget.MainHeaderLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 党员教育
 */
public class DYJYMainFragment extends BaseFragment implements View.OnClickListener {

    private TextView                toolbarBtnLeft;//返回按钮
    private TextView                toolbarTtile;//标题
    private TextView                toolbarBtnRight;//搜索按钮

    private MainHeaderLayout        mainHeaderLayout;

    private ZSwipeRefreshLayout     zswiperefresh;

    private VideoPartFourItemLayout xxzykPart;
    private VideoPartFourItemLayout ztydPart;
    private TextTopPartLayout       textTopPartLayout;
    /**
     * Tags of the chained requests: slot 0 holds the recommend list, slot 1 the type list for
     * whichever section is loading, slot 3 the course rank and slot 4 the time rank; the whole
     * array goes to ZHttp.cancelRequest.
     */
    private String[]                requestTag = new String[5];

    @Override
    public void onResume() {
        super.onResume();
        // The banner runs only while the fragment is resumed; onPause stops it again.
        mainHeaderLayout.startBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        mainHeaderLayout.stopBanner();
    }

    @Override
    public void onDestroy() {
        // Cancels any request still pending under the stored tags before the fragment is torn
        // down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    /**
     * The Bundle is empty; this class reads no arguments from it.
     */
    public static DYJYMainFragment newInstance() {
        Bundle         args = new Bundle();
        DYJYMainFragment f    = new DYJYMainFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        resizeHeaderLayout();

        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        toolbarBtnLeft.setOnClickListener(this);
        toolbarTtile = getView(R.id.toolbar_title);
        toolbarBtnRight = getView(R.id.toolbar_btn_right);
        toolbarBtnRight.setOnClickListener(this);

        mainHeaderLayout = getView(R.id.layout_mainheader);

        zswiperefresh = getView(R.id.zswiperefresh);
        zswiperefresh.setIsProceeConflict(true);
        // A pull gesture reruns the whole chain from the recommend list, not just one section.
        zswiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRecommendData();
            }
        });
        toolbarTtile.setText("党员教育");

        xxzykPart = getView(R.id.layout_xxzyk_fourItem);
        xxzykPart.setShowBottomMore(true);
        xxzykPart.setTitle("学习资源库");
        ztydPart = getView(R.id.layout_ztyd_fourItem);
        ztydPart.setShowBottomMore(true);
        ztydPart.setItemGravity(Gravity.CENTER);
        ztydPart.setTitle("专题园地");
        textTopPartLayout = getView(R.id.layout_texttoppart);

        // Posting defers the first load until after createView, including super.createView, has
        // returned; the spinner switched on here is switched off only by the time-rank request's
        // onFinished at the end of the chain.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                zswiperefresh.setRefreshing(true);
                requestRecommendData();
            }
        });
        super.createView(savedInstanceState);
    }

    /**
     * Pushes the toolbar content below the status bar: the bar height becomes top padding and is
     * also added to the layout height, so with a 24px status bar and a 48px toolbar the height
     * becomes 72px and the content still gets 48px.
     */
    private void resizeHeaderLayout() {
        RelativeLayout rl_toolbar     = getView(R.id.rl_toolbar);
        int            statusBarHeigh = ScreenUtil.getStatusBarHeight(mActivity);
        rl_toolbar.setPadding(0, statusBarHeigh, 0, 0);
        rl_toolbar.getLayoutParams().height += statusBarHeigh;
    }

    public void requestRecommendData() {
        // On success the banner gets the reply data and fresh listeners; on each refresh the
        // listeners are replaced rather than added.
        requestTag[0] = DYJYApiMgr.getMainPageRecommendList(new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceListReply obj) {
                mainHeaderLayout.init(obj.data);
                mainHeaderLayout.setOnViewMoreClickListener(new MainHeaderLayout.OnViewMoreClickListener() {
                    @Override
                    public void onClick() {
                        // The banner's view-more opens the filter screen in recommend mode, marked
                        // by the isRecommend flag.
                        Intent intent = new Intent(getContext(), DYJYCourseFilterActivity.class);
                        intent.putExtra("title", "重点推荐");
                        intent.putExtra("isRecommend", true);
                        getContext().startActivity(intent);
                    }
                });
                mainHeaderLayout.setOnItemClickListener(new MainHeaderLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(String course_id) {
                        DYJYActivitySkipUtil.skipToCourseDetail((Activity) getContext(), "重点推荐", course_id);
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, so the chain always moves on to the
                // learning-resource section.
                requestCourseResourceTypeList(0);
            }
        });
    }

    /**
     * from 0首页学习资源库  1首页专题园地
     */
    public void requestCourseResourceTypeList(final int from) {
        // The same method serves both sections and always writes its tag to slot 1; the from 1
        // call starts only from the from 0 call's onFinished, so the from 0 request has already
        // finished by then.
        requestTag[1] = DYJYApiMgr.getCourseResourceTypeList(true, false, from, new ZResponse<CourseResourceTypeReply>(CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceTypeReply obj) {
                // A null list leaves the section showing its old data, but onFinished still
                // continues the chain.
                if (obj.list == null) return;

                // Final so the click listeners below can read the tabs built by this reply.
                final List<VideoPartFourItemLayout.VideoPartTab> listVideoPartTab = new ArrayList<>();

                for (CourseResourceTypeReply.Type classification : obj.list) {
                    VideoPartFourItemLayout.VideoPartTab mVideoPartTab = new VideoPartFourItemLayout.VideoPartTab();
                    mVideoPartTab.tabTitle = classification.classificationName;
                    mVideoPartTab.tabId = classification.classificationId;
                    listVideoPartTab.add(mVideoPartTab);
                    // A type without courses still becomes a tab, but its listContent stays null
                    // instead of an empty list, so a type whose outCourceRe is empty yields a
                    // titled tab with no content.
                    if (classification.outCourceRe == null || classification.outCourceRe.size() <= 0) continue;
                    mVideoPartTab.listContent = new ArrayList<>();
                    for (CourseResourceTypeReply.DataBean data : classification.outCourceRe) {
                        VideoPartFourItemLayout.VideoPartContent vpc = new VideoPartFourItemLayout.VideoPartContent();
                        // The reply holds only a screenshot path; DYJYUrlMgr turns it into the
                        // full image URL.
                        vpc.imgUrl = DYJYUrlMgr.getFullImageUrl(data.screenShotPath);
                        vpc.title = data.courseName;
                        vpc.id = data.courseId;
                        mVideoPartTab.listContent.add(vpc);
                    }
                }
                //设置数据源
                if (from == 0) {
                    // from 0 fills the learning-resource section; any other value fills the topic
                    // section.
                    xxzykPart.setDataList(listVideoPartTab);
                    xxzykPart.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                        @Override
                        public void onClick() {
                            // The size check stops get from throwing when the reply had no types;
                            // typeId is taken from the tab selected now, not when the data
                            // arrived.
                            if (listVideoPartTab.size() > 0) {
                                Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                intent.putExtra("typeId", listVideoPartTab.get(xxzykPart.getCurTabPosition()).tabId);
                                intent.putExtra("title", "学习资源库");
                                startActivity(intent);
                            }
                        }
                    });
                    // The bottom more link opens the filter screen with no typeId, unlike the
                    // view-more link above.
                    xxzykPart.setOnMoreClickListener(new VideoPartFourItemLayout.onMoreClickListener() {
                        @Override
                        public void onClick() {
                            if (listVideoPartTab.size() > 0) {
                                Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                intent.putExtra("title", "学习资源库");
                                startActivity(intent);
                            }
                        }
                    });
                    xxzykPart.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(VideoPartFourItemLayout.VideoPartContent vpc) {
                            DYJYActivitySkipUtil.skipToCourseDetail((Activity) getContext(), "学习资源库", vpc.id);
                        }
                    });
                } else {
                    // The topic section mirrors the learning-resource one, but its filter intents
                    // also carry queryflag 1.
                    ztydPart.setDataList(listVideoPartTab);
                    ztydPart.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                        @Override
                        public void onClick() {
                            if (listVideoPartTab.size() > 0) {
                                Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                intent.putExtra("typeId", listVideoPartTab.get(ztydPart.getCurTabPosition()).tabId);
                                intent.putExtra("title", "专题园地");
                                // Only the topic section's intents set queryflag; the
                                // learning-resource and toolbar intents leave it out.
                                intent.putExtra("queryflag", 1);
                                startActivity(intent);
                            }
                        }
                    });
                    ztydPart.setOnMoreClickListener(new VideoPartFourItemLayout.onMoreClickListener() {
                        @Override
                        public void onClick() {
                            if (listVideoPartTab.size() > 0) {
                                Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                intent.putExtra("title", "专题园地");
                                intent.putExtra("queryflag", 1);
                                startActivity(intent);
                            }
                        }
                    });
                    ztydPart.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(VideoPartFourItemLayout.VideoPartContent vpc) {
                            DYJYActivitySkipUtil.skipToCourseDetail((Activity) getContext(), "专题园地", vpc.id);
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Chain step: after from 0 the topic section loads, and after from 1 the ranking
                // requests begin.
                if (from == 0) {
                    requestCourseResourceTypeList(1);
                } else {
                    requestCourseRankList();
                }
            }
        });
    }

    /**
     * 课件排行、学时排行
     */
    private void requestCourseRankList() {
        // Course ranking fills the first page of the ranking section; the time ranking follows in
        // onFinished.
        requestTag[3] = DYJYApiMgr.getMainPageCourseRankList(new ZResponse<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response response, CourseRankReply obj) {
                // Each course becomes a type 0 entity; null data gives an empty list that still
                // replaces the old entries.
                final List<TextTopPartLayout.TextTopPartEntity> kejiandatas = new ArrayList<>();
                if (obj.data != null) {
                    for (CourseRankReply.DataBean data : obj.data) {
                        TextTopPartLayout.TextTopPartEntity entity = new TextTopPartLayout.TextTopPartEntity();
                        entity.type = 0;
                        entity.title = data.courseTitle;
                        entity.id = data.courseId;
                        kejiandatas.add(entity);
                    }
                }
                textTopPartLayout.setKejianDatas(kejiandatas);
                // Switches back to the course-rank page each time this request succeeds.
                textTopPartLayout.switchPage(0);
                textTopPartLayout.setOnViewMoreClickListener(new TextTopPartLayout.OnViewMoreClickListener() {
                    @Override
                    public void onClick(int type) {
                        // Type 0 opens the course ranking screen; any other type opens the time
                        // ranking screen.
                        Intent intent = new Intent(mActivity, (type == 0) ? DYJYCourseRankActivity.class : DYJYTimeRankActivity.class);
                        startActivity(intent);
                    }
                });
                textTopPartLayout.setOnItemClickListener(new TextTopPartLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int type, TextTopPartLayout.TextTopPartEntity entity) {
                        // Only course-rank items lead to a course page, because time-rank entities
                        // hold a nickname in id rather than a course id.
                        if (type != 0) return;
                        DYJYActivitySkipUtil.skipToCourseDetail(mActivity, "课件排行", entity.id);
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                requestTimeRankList();
            }
        });
    }

    /**
     * 学时排行
     */
    private void requestTimeRankList() {
        // The time ranking is asked for the current calendar year.
        int year = CalendarUtil.getCurrentYear();
        requestTag[4] = DYJYApiMgr.getMainPageTimeRankList(year, new ZResponse<TimeRankReply>(TimeRankReply.class) {
            @Override
            public void onSuccess(Response response, TimeRankReply obj) {
                List<TextTopPartLayout.TextTopPartEntity> xueshiDatas = new ArrayList<>();
                if (obj.data != null) {
                    for (TimeRankReply.DataBean data : obj.data) {
                        TextTopPartLayout.TextTopPartEntity entity = new TextTopPartLayout.TextTopPartEntity();
                        entity.type = 1;
                        // For time-rank entities, id holds the nickname and title holds the hours
                        // turned to text by String.valueOf.
                        entity.id = data.nickName;
                        entity.title = String.valueOf(data.hours);
                        xueshiDatas.add(entity);
                    }
                }
                textTopPartLayout.setXueshiDatas(xueshiDatas);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // End of the chain: runs on success or failure, so the spinner from the first load
                // or a pull refresh always stops here.
                zswiperefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_main;
    }

    @Override
    public void onClick(View view) {
        // Left button finishes the host activity; right button opens the filter screen under the
        // learning-resource title with no typeId.
        switch (view.getId()) {
            case R.id.toolbar_btn_left://返回
                mActivity.finish();
                break;
            case R.id.toolbar_btn_right://搜索
                Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                intent.putExtra("title", "学习资源库");
                startActivity(intent);
                break;
        }
    }
}
