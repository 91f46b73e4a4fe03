/*
 * Shows one class: a header with its name, publish date and member count, the top three of its
 * score ranking, a scrolling strip of its announcements, and four pager tabs. initRes takes
 * classId and openFlag from the intent and starts a chain of three requests, each begun from the
 * previous one's onFinished: class info, then score ranking, then announcements. Their tags fill
 * requestTag slots 0 to 2 so onDestroy can cancel them. Tabs and the pager adapter are created
 * only once class info succeeds, because the introduction tab is built from classDescription.
 * Fragments are created lazily per position and cached in arrTabFrag, and getTabTitle gives the
 * matching title for each position.
 */
package com.pelvolin.lighthouse.dyjy.activity;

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
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassPagerAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYClassCourseListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYClassDownloadListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYClassIntroductionFragment;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYClassLearnRecordFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassInfoReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class DYJYClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Number of tabs. It also sizes the fragment cache, so it must match the four cases in
     * getNewFragByPos and getTabTitle.
     */
    public static final int TAB_SIZE = 4;

    private   BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];
    private   TabLayout       tabLayout;
    private   ZViewPager      viewPager;
    private   MarqueeView     marqueeView;
    private   ImageView       ivScoreRank;
    private   TextView        tvName, tvDate, tvNumber;
    private   ImageView       ivHeaderIcon01, ivHeaderIcon02, ivHeaderIcon03;
    private   TextView        tvHeaderName01, tvHeaderName02, tvHeaderName03;
    private   ArrayList<String> listTitle;
    private   ImageView       ivRank01, ivRank02, ivRank03;
    /**
     * 打开的方式 openFlag，为1时人数显示为"全部"
     */
    private   String openFlag;
    private   String classId;
    /**
     * Slots 0, 1 and 2 hold the tags of the class info, score ranking and announcement requests.
     */
    private   String[] requestTag  = new String[3];
    /**
     * Set from class info before the tabs exist, and read when the introduction fragment is first
     * created.
     */
    public String classDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class);
        setToolbarTitle("我的班级");
        initRes();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        if (marqueeView != null) {
            // Stops the announcement strip's flipping along with the cancelled requests.
            marqueeView.stopFlipping();
        }
        super.onDestroy();
    }

    private void initRes() {
        ivScoreRank = getView(R.id.iv_score_rank);
        tabLayout = getView(R.id.tabs);
        // Pads the tab layout's first child by 20dp at left and right.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0, DisplayUtil.dip2px(App.APP_CONTEXT, 20), 0);
        viewPager = getView(R.id.viewpager);

        marqueeView = getView(R.id.marqueeView);
        tvName = getView(R.id.tv_name);
        tvDate = getView(R.id.tv_date);
        tvNumber = getView(R.id.tv_number);

        ivHeaderIcon01 = getView(R.id.iv_header_icon_01);
        ivHeaderIcon02 = getView(R.id.iv_header_icon_02);
        ivHeaderIcon03 = getView(R.id.iv_header_icon_03);

        tvHeaderName01 = getView(R.id.tv_header_name_01);
        tvHeaderName02 = getView(R.id.tv_header_name_02);
        tvHeaderName03 = getView(R.id.tv_header_name_03);

        ivRank01 = getView(R.id.iv_rank_01);
        ivRank02 = getView(R.id.iv_rank_02);
        ivRank03 = getView(R.id.iv_rank_03);

        ivScoreRank.setOnClickListener(this);

        Intent intent = getIntent();
        openFlag = intent.getStringExtra("openFlag");
        classId = intent.getStringExtra("classId");
        // Starts the request chain. The score ranking and announcements load only after this
        // request finishes.
        requestClassInfo();
    }

    /**
     * Adds TAB_SIZE tabs and links the layout to the pager. It is called from the class info
     * success path before the pager adapter is set.
     */
    private void setUpTab() {
        int tabNum = TAB_SIZE;
        for (int i = 0; i < tabNum; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);

    }


    /**
     * Returns the cached fragment for a position, building it on first request. A position outside
     * 0 to 3 is out of the array's bounds.
     */
    public BaseFrameFrag getFragByPosition(int position) {
        if (arrTabFrag[position] == null) {
            arrTabFrag[position] = getNewFragByPos(position);
        }
        return arrTabFrag[position];
    }

    /**
     * Position 0 is the introduction, built with classDescription as it stands at that moment.
     * Positions 1 to 3 take classId, and any position past 2 falls to the learning record
     * fragment.
     */
    private BaseFrameFrag getNewFragByPos(int pos) {
        BaseFrameFrag baseFrag;
        if (pos == 0) {
            baseFrag = DYJYClassIntroductionFragment.newInstance(classDescription);
        } else if (pos == 1) {
            baseFrag = DYJYClassCourseListFragment.newInstance(this.classId);
        } else if (pos == 2) {
            baseFrag = DYJYClassDownloadListFragment.newInstance(this.classId);
        } else {
            baseFrag = DYJYClassLearnRecordFragment.newInstance(this.classId);
        }
        return baseFrag;
    }


    public void requestClassInfo() {
        requestTag[0] = DYJYApiMgr.getClassInfo(classId, new ZResponse<ClassInfoReply>(ClassInfoReply.class) {
            @Override
            public void onSuccess(Response response, ClassInfoReply reply) {
                if (reply != null) {
                    tvName.setText(reply.className);
                    // publishTime is parsed by CalendarUtil and reformatted with the
                    // year-month-day pattern above for the date label.
                    String time = CalendarUtil.getDateTime(CalendarUtil.getCalendar(reply.publishTime).getTime(), "yyyy年MM月dd日");
                    tvDate.setText(time);
                    if (openFlag != null && "1".equals(openFlag)) {
                        tvNumber.setText("全部");
                    } else {
                        // openFlag "1" shows 全部 in place of a count. Any other value, including
                        // null, shows userNum followed by 人.
                        tvNumber.setText(reply.userNum + "人");
                    }
                    classDescription = reply.classDescription;
                    setUpTab();
                    // The pager adapter receives this activity, and getFragByPosition and
                    // getTabTitle are its public per-position lookups.
                    DYJYClassPagerAdapter mTabPagerAdapter = new DYJYClassPagerAdapter(DYJYClassActivity.this, getSupportFragmentManager());
                    viewPager.setAdapter(mTabPagerAdapter);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs whether class info succeeded or failed, so the ranking is always requested
                // next.
                requestClassScoreRankList();
            }
        });
    }


    public void requestClassScoreRankList() {
        // Asks for page 1 with 3 entries, one for each of the three top slots.
        requestTag[1] = DYJYApiMgr.getClassScoreRankList(1, 3, UserMgr.getUserName(), classId, new ZResponse<ClassScoreRankReply>(ClassScoreRankReply.class) {
            @Override
            public void onSuccess(Response response, ClassScoreRankReply reply) {
                if (reply != null) {
                    List<ClassScoreRankReply.ListBean> list = reply.list;
                    // Slot k is shown only when the list has more than k entries. With two
                    // entries, slots one and two show names and slot three is made INVISIBLE,
                    // which keeps its space in the layout.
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
            public void onError(int code, String msg) {
                // A 204 code skips the base error handling; other codes go to it.
                if (code != 204) {
                    super.onError(code, msg);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();

                // Announcements load after the ranking, whatever its outcome.
                runMarqueeView();
            }
        });
    }

    private void runMarqueeView() {
        // Requests page 1 with 3 announcements for the strip.
        requestTag[2] = DYJYApiMgr.getClassAnncounceList(1, 3, UserMgr.getUserName(), classId, new ZResponse<ClassAnncounceListReply>(ClassAnncounceListReply.class) {
            @Override
            public void onSuccess(Response response, ClassAnncounceListReply reply) {
                if (reply != null) {
                    List<ClassAnncounceListReply.DataBean> list = reply.data;
                    // A fresh list is built on each success from the announcement names, in reply
                    // order.
                    listTitle = new ArrayList<>();
                    for (ClassAnncounceListReply.DataBean dataBean : list) {
                        listTitle.add(dataBean.announceName);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Starts the strip with whatever listTitle holds after the request, including when
                // the request failed.
                marqueeView.startWithList(listTitle);
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        // Every item opens the announcement list for the class, not the tapped
                        // announcement.
                        ActivityUtil.startActivity(mActivity, DYJYClassAnnouncementListActivity.class, "classId", classId);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_score_rank) {
            ActivityUtil.startActivity(mActivity, DYJYClassScoreRankActivity.class, "classId", classId);
        }
    }

    /**
     * Maps pager positions to tab titles. Any position past 2 gets the learning record title,
     * matching getNewFragByPos.
     */
    public String getTabTitle(int position) {
        String tabTitle = "";
        if (position == 0) {
            tabTitle = "班级简介";
        } else if (position == 1) {
            tabTitle = "班级课程";
        } else if (position == 2) {
            tabTitle = "学习资料";
        } else {
            tabTitle = "参学档案";
        }
        return tabTitle;
    }
}
