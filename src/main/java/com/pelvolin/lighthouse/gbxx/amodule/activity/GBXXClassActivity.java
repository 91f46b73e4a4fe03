/*
 * Class page showing a header (name, publish date, member count), three tabs (introduction,
 * courses, learning record), the top three of the score rank and an announcement marquee. Three
 * requests run in a chain: the class-info onFinished starts the rank request, and its onFinished
 * starts the announcement request. onFinished runs after errors too, so each step runs even if the
 * one before it fails. The tabs and pager adapter are built only on a successful class-info reply,
 * because the introduction fragment needs classDescription. Each tab's fragment is created lazily
 * and cached by position. All three request tags are cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.widget.MarqueeView;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXClassPagerAdapter;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassCourseListFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassIntroductionFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassLearnRecordFragment;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.pelvolin.lighthouse.gbxx.http.entity.ClassInfoReply;
import com.pelvolin.lighthouse.gbxx.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

/**
 * desc   :我的班级
 */
public class GBXXClassActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout         tabLayout;
    private ZViewPager        viewPager;
    /**
     * Per-tab fragment cache for positions 0–2, filled on first lookup. TAB_SIZE is a compile-time
     * constant, so it can be declared after this line.
     */
    private BaseFrameFrag[]   arrTabFrag  = new BaseFrameFrag[TAB_SIZE];
    public static final int   TAB_SIZE    = 3;
    private TextView          tvName, tvDate, tvNumber, tvHeaderName01, tvHeaderName02, tvHeaderName03;
    private ImageView         ivScoreRank, ivHeaderIcon01, ivHeaderIcon02, ivHeaderIcon03, ivRank01, ivRank02, ivRank03;
    private ArrayList<String> listTitle;
    private MarqueeView       marqueeView;
    private String            classId;
    /**
     * Slot 0 holds the class-info request, 1 the rank request and 2 the announcement request.
     */
    private String[]          requestTag  = new String[3];
    /**
     * Set from the class-info reply before any fragment is created, so the introduction fragment
     * receives it.
     */
    public  String            classDescription;
    /**
     * "1" makes the header show 全部 instead of a head count.
     */
    private String            openFlag;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class);
        setToolbarTitle("我的班级");
        initRes();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        if (marqueeView != null) {
            // Stops the marquee's flipping along with the screen.
            marqueeView.stopFlipping();
        }
        super.onDestroy();
    }

    private void initRes() {
        ivScoreRank = (ImageView) getView(R.id.iv_score_rank);
        tabLayout = (TabLayout) getView(R.id.tabs);
        // Adds 20 dp of left and right padding to the TabLayout's first child.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0, DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0);
        viewPager = (ZViewPager) getView(R.id.viewpager);
        marqueeView = (MarqueeView) getView(R.id.marqueeView);

        tvName = (TextView) getView(R.id.tv_name);
        tvDate = (TextView) getView(R.id.tv_date);
        tvNumber = (TextView) getView(R.id.tv_number);
        ivHeaderIcon01 = (ImageView) getView(R.id.iv_header_icon_01);
        ivHeaderIcon02 = (ImageView) getView(R.id.iv_header_icon_02);
        ivHeaderIcon03 = (ImageView) getView(R.id.iv_header_icon_03);
        tvHeaderName01 = (TextView) getView(R.id.tv_header_name_01);
        tvHeaderName02 = (TextView) getView(R.id.tv_header_name_02);
        tvHeaderName03 = (TextView) getView(R.id.tv_header_name_03);
        ivRank01 = (ImageView) getView(R.id.iv_rank_01);
        ivRank02 = (ImageView) getView(R.id.iv_rank_02);
        ivRank03 = (ImageView) getView(R.id.iv_rank_03);

        ivScoreRank.setOnClickListener(this);

        Intent intent = getIntent();
        openFlag = intent.getStringExtra("openFlag");
        classId = intent.getStringExtra("classId");

        // classId and openFlag must be read before this call, because the requests and the header
        // use them.
        requestClassInfo();
    }

    private void setUpTab() {
        // Three blank tabs are added before binding the pager; the pager adapter is set right
        // after this method returns.
        for (int i = 0; i < TAB_SIZE; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    public BaseFrameFrag getFragByPosition(int position) {
        // Valid positions are 0 to TAB_SIZE-1, and any other index throws. The fragment is built
        // once and reused, so the introduction fragment keeps the classDescription held at its
        // first lookup.
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    private BaseFrameFrag getNewFragByPos(int pos) {
        if (pos == 0) {
            return GBXXClassIntroductionFragment.newInstance(classDescription);
        } else if (pos == 1) {
            return GBXXClassCourseListFragment.newInstance(classId);
        } else {
            return GBXXClassLearnRecordFragment.newInstance(classId);
        }
    }

    public String getTabTitle(int pos) {
        // Same position mapping as getNewFragByPos: 0 is introduction, 1 is courses, and anything
        // else is learning record.
        if (pos == 0) {
            return "班级简介";
        } else if (pos == 1) {
            return "班级课程";
        } else {
            return "学习记录";
        }
    }

    /**
     * 获取班级信息
     */
    public void requestClassInfo() {
        requestTag[0] = GBXXApiMgr.getClassInfo(classId, new ZResponse<ClassInfoReply>(ClassInfoReply.class) {
            @Override
            public void onSuccess(Response response, ClassInfoReply reply) {
                // With a null reply the header and tabs stay empty, but onFinished still moves the
                // chain on.
                if (reply != null) {
                    tvName.setText(reply.className);
                    // publishTime is parsed by CalendarUtil and shown in a 年/月/日 pattern.
                    Date time = CalendarUtil.getCalendar(reply.publishTime).getTime();
                    String date = CalendarUtil.getDateTime(time, "yyyy年MM月dd日");
                    tvDate.setText(date);

                    // When openFlag is not "1", the header shows classUserNum followed by 人.
                    if (openFlag != null && "1".equals(openFlag)) {
                        tvNumber.setText("全部");
                    } else {
                        tvNumber.setText(reply.classUserNum + "人");
                    }

                    classDescription = reply.classDescription;
                    setUpTab();
                    GBXXClassPagerAdapter pagerAdapter = new GBXXClassPagerAdapter(GBXXClassActivity.this, getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after success or failure, so the rank request always follows the
                // class-info attempt, one after the other.
                requestClassScoreRankList();
            }
        });
    }

    /**
     * 请求班级学习积分排行榜
     */
    public void requestClassScoreRankList() {
        // Requests page 1 with size 3, which is just enough for the three podium slots.
        requestTag[1] = GBXXApiMgr.getClassScoreRankList(1, 3, UserMgr.getUserName(), classId,
                new ZResponse<ClassScoreRankReply>(ClassScoreRankReply.class) {
                    @Override
                    public void onSuccess(Response response, ClassScoreRankReply reply) {
                        if (reply != null) {
                            List<ClassScoreRankReply.ListBean> list = reply.list;

                            // Each slot is shown only when the list has that many entries.
                            // INVISIBLE keeps the slot's space in the layout. Example: a list of
                            // two shows slots one and two and hides slot three.
                            if (list.size() > 0) {
                                tvHeaderName01.setVisibility(View.VISIBLE);
                                ivHeaderIcon01.setVisibility(View.VISIBLE);
                                ivRank01.setVisibility(View.VISIBLE);
                                tvHeaderName01.setText(list.get(0).nickName);
                            } else {
                                tvHeaderName01.setVisibility(View.INVISIBLE);
                                ivHeaderIcon01.setVisibility(View.INVISIBLE);
                                ivRank01.setVisibility(View.INVISIBLE);
                            }

                            if (list.size() > 1) {
                                tvHeaderName02.setVisibility(View.VISIBLE);
                                ivHeaderIcon02.setVisibility(View.VISIBLE);
                                ivRank02.setVisibility(View.VISIBLE);
                                tvHeaderName02.setText(list.get(1).nickName);
                            } else {
                                tvHeaderName02.setVisibility(View.INVISIBLE);
                                ivHeaderIcon02.setVisibility(View.INVISIBLE);
                                ivRank02.setVisibility(View.INVISIBLE);
                            }

                            if (list.size() > 2) {
                                tvHeaderName03.setVisibility(View.VISIBLE);
                                ivHeaderIcon03.setVisibility(View.VISIBLE);
                                ivRank03.setVisibility(View.VISIBLE);
                                tvHeaderName03.setText(list.get(2).nickName);
                            } else {
                                tvHeaderName03.setVisibility(View.INVISIBLE);
                                ivHeaderIcon03.setVisibility(View.INVISIBLE);
                                ivRank03.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Code 204 skips the default error handling; onFinished still starts the
                        // announcement request.
                        if (errorCode != 204) {
                            super.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Announcements are requested only after the rank attempt completes.
                        runMarqueeView();
                    }
                });
    }

    /**
     * 滚动公告栏
     */
    private void runMarqueeView() {
        // Fetches the first page of three announcements for the marquee.
        requestTag[2] = GBXXApiMgr.getClassAnncounceList(1, 3, UserMgr.getUserName(), classId,
                new ZResponse<ClassAnncounceListReply>(ClassAnncounceListReply.class) {
                    @Override
                    public void onSuccess(Response response, ClassAnncounceListReply reply) {
                        if (reply != null) {
                            List<ClassAnncounceListReply.DataBean> data = reply.data;
                            // listTitle is rebuilt only on a non-null reply. Otherwise onFinished
                            // passes whatever it held before, which is null on the first run.
                            listTitle = new ArrayList<>();
                            for (ClassAnncounceListReply.DataBean dataBean : data) {
                                String announceName = dataBean.announceName;
                                listTitle.add(announceName);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        marqueeView.startWithList(listTitle);
                        // Every marquee item opens the announcement list for this class, whatever
                        // its position.
                        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, TextView textView) {
                                ActivityUtil.startActivity(mActivity, GBXXClassAnnouncementListActivity.class,
                                        "classId", classId);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the rank image uses this listener; it opens the full score rank for this class.
        if (v.getId() == R.id.iv_score_rank) {
            ActivityUtil.startActivity(mActivity, GBXXClassScoreRankActivity.class, "classId", classId);
        }
    }
}
