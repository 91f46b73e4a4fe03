/*
 * Plays one course video and shows its details, its specialist and a paged comment list, with
 * three tabs when subjectId is "ct-002" and two tabs otherwise. onCreate reads id, subjectId and
 * subjectTitle from mBundle and closes the screen if id or subjectId is missing. initRes binds the
 * views, builds the tabs, starts the comment list refresh and requests the course detail. When the
 * detail request finishes, the specialist request runs and reads courseDetailData. The comment
 * pages share mPage: onRefresh resets it to 1, and each page that leaves items unloaded moves it
 * forward by one.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYZaoZhuangCommentAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCommentListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseSpecialListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zplayer.library.ZPlayer;

import java.util.List;

import okhttp3.Response;

/**
 * 功    能：枣庄党员教育，点播课程视频播放
 */
@ActivityParam(isImmerse = false, isShowToolBar = true)
public class DYJYZaoZhuangCourseVideoPlayActivity extends BaseVideoPlayActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, ZPlayer.OnNetChangeListener, ZRecyclerView.PullLoadMoreListener {
    private static String TAG = DYJYZaoZhuangCourseVideoPlayActivity.class.getSimpleName();
    private ImageView ivPlay;
    private RelativeLayout rlPlayControl;

    private PowerManager.WakeLock mWakeLock;
    private ZPlayer player;

    private ImageView ivVideoCover;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvDate;
    private TextView tvUnit;
    private TextView tvConten;
    private TextView tvChanged;

    //pinckage video info
    private TabLayout tabs;

    //pinckage specialist info
    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvPosition;
    private TextView tvSpecialistUnit;
    private TextView tvSpecialistInfoValue;

    //pinckage comment
    private ZRecyclerView zRecyclerView;
    private DYJYZaoZhuangCommentAdapter mRecyclerViewAdapter;
    private RelativeLayout rlComment;

    private ScrollView svVideoInfo, svSpecialistInfo;

    private String id, subjectId, subjectTitle;
    /**
     * Holds the last successful course detail; it stays null until the detail request succeeds,
     * and the specialist request and the play button both check it.
     */
    private ZaoZhuangCourseDetailReply.DataBean courseDetailData;
    /**
     * Next comment page to request. onRefresh sets it to 1 before the first load, so the starting
     * 0 is never sent by that path.
     */
    private int mPage = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dyjy_zaozhuang_coursevideoplay;
    }

    /**
     * Slot 0 holds the detail request tag, slot 1 the specialist tag and slot 2 the latest comment
     * tag; onDestroy cancels all three.
     */
    private String[] requestTag = new String[3];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_zaozhuang_coursevideoplay);

        // Both id and subjectId must be present; without them no view is bound and the activity
        // finishes at once.
        if (mBundle != null) {
            id = mBundle.getString("id");
            subjectId = mBundle.getString("subjectId");
            subjectTitle = mBundle.getString("subjectTitle");
        }
        if (id != null && subjectId != null) {
            setToolbarTitle(subjectTitle);
            initRes();
        } else {
            ToastUtil.toastShort("数据传递错误!");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new lock is created and acquired on every resume and released in onPause, so each
        // acquire is paired with one release; SCREEN_BRIGHT keeps the screen bright while this
        // screen is in front.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        mWakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled first, so their callbacks do not touch views of a
        // destroyed activity; the player is released after that.
        ZHttp.cancelRequest(requestTag);
        if (player != null) {
            player.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so any back handling in the base class is
        // skipped.
        mActivity.finish();
    }

    private void initRes() {
        ivPlay = getView(R.id.iv_play);
        tvTime = getView(R.id.tv_time);
        tvDate = getView(R.id.tv_date);
        tvUnit = getView(R.id.tv_unit);
        tvConten = getView(R.id.tv_conten);
        tvChanged = getView(R.id.tv_changed);
        ivVideoCover = getView(R.id.iv_video_cover);
        tvTitle = getView(R.id.tv_title);
        tabs = getView(R.id.tabs);
        ivHeader = getView(R.id.iv_header);
        tvName = getView(R.id.tv_name);
        tvPosition = getView(R.id.tv_position);
        tvSpecialistUnit = getView(R.id.tv_specialist_unit);
        tvSpecialistInfoValue = getView(R.id.tv_specialist_info_value);
        svVideoInfo = getView(R.id.sv_video_info);
        svSpecialistInfo = getView(R.id.sv_specialist_info);

        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        rlComment = getView(R.id.rl_comment);

        // An empty view is set, so a comment list that stays empty shows a placeholder instead of
        // a blank area.
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnPullLoadMoreListener(this);
        zRecyclerView.setIsShowNoMore(false);
        // Starts the first comment load through the pull-refresh path, with the listener
        // registered just above.
        zRecyclerView.refreshWithPull();

        rlComment.setOnClickListener(this);

        // With "ct-002" the tabs are video info (0), specialist (1) and comments (2); otherwise
        // only video info (0) and comments (1). onTabSelected depends on this same position order.
        if ("ct-002".equals(subjectId)) {
            for (int i = 0; i < 3; i++) {
                TabLayout.Tab tab = tabs.newTab();
                if (i == 0) {
                    tab.setText("视频信息");
                } else if (i == 1) {
                    tab.setText("专家信息");
                } else if (i == 2) {
                    tab.setText("视频评论");
                }
                tabs.addTab(tab);
            }
            // The label matches what the detail callback writes into tvUnit: the program name for
            // "ct-002", the manufacturer name otherwise.
            tvChanged.setText("节目类型");
            tvChanged.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zaozhuang_program, 0, 0, 0);
        } else {
            for (int i = 0; i < 2; i++) {
                TabLayout.Tab tab = tabs.newTab();
                if (i == 0) {
                    tab.setText("视频信息");
                } else if (i == 1) {
                    tab.setText("视频评论");
                }
                tabs.addTab(tab);
            }
            tvChanged.setText("制作单位");
            tvChanged.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zaozhuang_unit, 0, 0, 0);
        }

        requestCourseResources();
        // Registered after the tabs are added, so the automatic selection of the first added tab
        // does not reach onTabSelected. The starting panel visibility therefore comes from the
        // layout.
        tabs.addOnTabSelectedListener(this);
    }

    //获取课程资源信息
    private void requestCourseResources() {
        requestTag[0] = DYJYApiMgr.getZaoZhuangCourseDetail(id, new ZResponse<ZaoZhuangCourseDetailReply>(ZaoZhuangCourseDetailReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangCourseDetailReply entity) {
                if (entity == null || entity.data == null) {
                    return;
                }
                courseDetailData = entity.data;
                ImageLoaderUtils.displayImage(mActivity, courseDetailData.screenshotPath, ivVideoCover, R.drawable.bg_placeholder);
                // The course name is trimmed before display; courseDuration is shown as the server
                // sends it.
                tvTitle.setText(courseDetailData.courseName.trim());
                tvTime.setText(courseDetailData.courseDuration);
                tvDate.setText(CalendarUtil.getDateTime(courseDetailData.createTime, "yyyy年MM月dd日"));
                if ("ct-002".equals(subjectId)) {
                    tvUnit.setText(TextUtils.isEmpty(courseDetailData.programName) ? "未知" : courseDetailData.programName);
                } else {
                    tvUnit.setText(TextUtils.isEmpty(courseDetailData.manufactureName) ? "未知" : courseDetailData.manufactureName);
                }
                // Html.fromHtml(...).toString() turns the HTML description into plain text with
                // the markup removed; an empty description clears the text.
                tvConten.setText(TextUtils.isEmpty(courseDetailData.courseDesc) ? null : Html.fromHtml(courseDetailData.courseDesc).toString());
                // The play listener is attached only here, so a tap on ivPlay before the detail
                // arrives does nothing.
                ivPlay.setOnClickListener(DYJYZaoZhuangCourseVideoPlayActivity.this::onClick);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.toastShort(errMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success and after error alike. After an error courseDetailData keeps
                // its old value, which is null on first load, so the specialist request returns
                // early.
                requestSpecialistResources();
            }
        });
    }

    //获取专家信息
    private void requestSpecialistResources() {
        // The specialist field is the key sent to the specialist API; without it the specialist
        // tab keeps its layout defaults.
        if (courseDetailData == null || courseDetailData.specialist == null) {
            return;
        }
        String specialist = courseDetailData.specialist;
        if (specialist == null) {
            return;
        }
        requestTag[1] = DYJYApiMgr.getZaoZhuangCourseSpecialistDetail(specialist, new ZResponse<ZaoZhuangCourseSpecialListReply>(ZaoZhuangCourseSpecialListReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangCourseSpecialListReply entity) {
                if (entity == null || entity.data == null) {
                    return;
                }
                ImageLoaderUtils.displayCircleImage(mActivity, entity.data.iconUrl, ivHeader, R.drawable.icon_dyjy_zaozhuang_header);
                tvName.setText(entity.data.specialistName);
                tvPosition.setText(entity.data.duty);
                tvSpecialistUnit.setText(entity.data.workUnit);
                tvSpecialistInfoValue.setText(entity.data.introduction);
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
    }

    //获取评价列表
    public void requestVideoCommentResources(final int type) {
        // type 0 replaces the list (refresh) and type 1 appends to it (load more); the page
        // requested is whatever mPage holds when the call is made.
        requestTag[2] = DYJYApiMgr.getZaoZhuangCommentList(id, mPage, new ZResponse<ZaoZhuangCommentListReply>(ZaoZhuangCommentListReply.class) {
            @Override
            public void onSuccess(Response response, ZaoZhuangCommentListReply entity) {
                if (entity.data != null && entity.data.dataList != null) {
                    setDataToRecyclerView(entity.data.dataList, type == 0);

                    // Paging stops once the adapter holds at least total items. Example: total 25,
                    // first page of 15 gives 15 < 25, so mPage goes from 1 to 2; the next page
                    // adds 10, giving 25 ≥ 25, so no-more is set and mPage stays at 2.
                    if (mRecyclerViewAdapter.getItemCount() >= entity.data.total) {
                        zRecyclerView.setNoMore(true, 15, mRecyclerViewAdapter.getDatas());
                    } else {
                        mPage++;
                    }
                } else {
                    // A reply without a list, or a failed request, still goes through
                    // setDataToRecyclerView with null. A refresh then resets the adapter data, and
                    // a load-more adds nothing.
                    setDataToRecyclerView(null, type == 0);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the pull or load-more indicator always
                // stops.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    //显示item
    public void setDataToRecyclerView(List<ZaoZhuangCommentListReply.DataBean.DataListBean> list, boolean isReset) {
        // The adapter is created on the first comment result, so the list has no adapter until one
        // reply or error has arrived.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYZaoZhuangCommentAdapter(mActivity);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        if (isReset) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }


    //初始化player
    @Override
    protected ZPlayer initPlayer() {
        player = getView(R.id.view_player);
        rlPlayControl = getView(R.id.rl_player_control);
        rlPlayControl.setVisibility(View.VISIBLE);
        // The player height is screen width times 400/670, with the multiply done before the
        // integer divide. For a 1080-pixel-wide screen: 1080 * 400 = 432000, and 432000 / 670 =
        // 644 pixels.
        player.getLayoutParams().height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 400 / 670;
        player.setNetChangeListener(true)
                .setShowTopControl(false)
                .setShowCenterControl(true)
                .setSupportGesture(false)
                .setOnFullScreenListener(new ZPlayer.OnFullScreenListener() {
                    @Override
                    public void onFullScreen(boolean full) {
                        // Runs on every full-screen change, in either direction, and ignores the
                        // full flag; it only clears FLAG_ALLOW_LOCK_WHILE_SCREEN_ON on the window.
                        DYJYZaoZhuangCourseVideoPlayActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                    }
                })
                .setScaleType("fillParent")
                .setOnNetChangeListener(this);

        return player;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Needs a player, a loaded detail and its sdPath; if any is missing, the overlay
                // stays visible and nothing plays.
                if (player == null || courseDetailData == null || courseDetailData.sdPath == null) {
                    return;
                }
                player.play(courseDetailData.sdPath);
                // The control overlay is hidden only once playback has been asked to start.
                rlPlayControl.setVisibility(View.GONE);
                break;
            case R.id.rl_comment:
                // Opens the add-comment screen with this course id; nothing here reloads the list
                // on return, so a new comment shows after the next pull refresh.
                ActivityUtil.startActivity(mActivity, DYJYZaoZhuangAddCommentActivity.class, "id", id);
                break;
        }
    }

    /**
     * These network callbacks are required by ZPlayer.OnNetChangeListener and do nothing here.
     */
    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {

    }

    @Override
    public void onDisConnect() {

    }

    @Override
    public void onNoAvailable() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if ("ct-002".equals(subjectId)) {
            int selectedTabPosition = tabs.getSelectedTabPosition();
            if (selectedTabPosition == 0) {
                svVideoInfo.setVisibility(View.VISIBLE);
                svSpecialistInfo.setVisibility(View.GONE);
                zRecyclerView.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
            } else if (selectedTabPosition == 1) {
                svVideoInfo.setVisibility(View.GONE);
                svSpecialistInfo.setVisibility(View.VISIBLE);
                zRecyclerView.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
            } else if (selectedTabPosition == 2) {
                svVideoInfo.setVisibility(View.GONE);
                svSpecialistInfo.setVisibility(View.GONE);
                zRecyclerView.setVisibility(View.VISIBLE);
                rlComment.setVisibility(View.VISIBLE);
            }
        } else {
            // The two-tab layout never shows the specialist panel; position 1 here is the comments
            // tab.
            int selectedTabPosition = tabs.getSelectedTabPosition();
            if (selectedTabPosition == 0) {
                svVideoInfo.setVisibility(View.VISIBLE);
                svSpecialistInfo.setVisibility(View.GONE);
                zRecyclerView.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
            } else if (selectedTabPosition == 1) {
                svVideoInfo.setVisibility(View.GONE);
                svSpecialistInfo.setVisibility(View.GONE);
                zRecyclerView.setVisibility(View.VISIBLE);
                rlComment.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unselect and reselect need no action, because every selection sets the visibility of all
     * panels again.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        // Refresh starts again from page 1 and clears the no-more state, so load-more can run
        // again after an earlier page reached the total.
        mPage = 1;
        zRecyclerView.setNoMore(false);
        requestVideoCommentResources(0);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the current mPage, which the last successful page has already moved
        // forward.
        requestVideoCommentResources(1);
    }
}
