/*
 * Plays a course video in a ZPlayer, shows the course's details, and reports viewing progress to
 * the server. The course arrives as a parcelable under "data"; without it the screen toasts and
 * closes. The first tap on play seeks to the stored studyTimes, sends one view count, and starts a
 * runnable that reports the position every 30 seconds. getCurrentPlayTime decides whether each
 * report is sent by comparing against successPlayTime, which only advances on server success.
 * onDestroy removes the runnable and cancels both request tags.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseVideoPlayActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.biz.GBXXUrlMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;
import com.zcolin.gui.ZKeyValueView;
import com.zplayer.library.ZPlayer;

import okhttp3.Response;

/**
 * 容    器：综合学习资源平台
 * 模    块：选播课件的视频播放
 * 功    能：课件视频播放、播放期间学习时间的记录
 */
@ActivityParam(isImmerse = false, isShowToolBar = false)
public class GBXXCourseVideoPlayActivity extends BaseVideoPlayActivity implements View.OnClickListener {
    private ImageView         ivPlay;
    private ImageView         ivVideoCover;
    private RelativeLayout    rlPlayControl;
    private RelativeLayout    rlToolbar;
    private ZKeyValueView     zkvAddtime;
    private ZKeyValueView     zkvOrg;
    private ZKeyValueView     zkvFormat;
    private TextView            tvConten;
    private CourseDetailReply courseDetail;
    /**
     * Slot 0 holds the learn-time request and slot 1 the view-count request. Both are cancelled in
     * onDestroy.
     */
    private String[]           requestTag  = new String[2];
    /**
     * Set by the player's completion callback, so the next report uses the full course duration.
     */
    private boolean            isComplete;
    private boolean            isRecord;     //是否统计过观看时长
    private long               currentPlayTime; //将要记录的播放时间、秒
    private long               successPlayTime;  //服务器成功接收到的播放时间、秒

    private Handler  handler  = new Handler();
    /**
     * The runnable reposts itself every 30000 ms, so reports keep going until onDestroy removes
     * the callbacks. The first run is posted on the first play tap.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //将播放时长记录到服务器
            passLearnTimeToServer();

            handler.postDelayed(runnable, 30000);
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ebranch_coursevideoplay;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the "data" parcelable the activity toasts and finishes before anything else is
        // set up.
        if (mBundle != null) {
            courseDetail = mBundle.getParcelable("data");
        }
        if (courseDetail == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        } else {
            initData();
        }

        setContentView(R.layout.activity_ebranch_coursevideoplay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle events are forwarded to the player only when one exists.
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the callbacks first, so no further progress report is scheduled while the screen
        // is torn down.
        handler.removeCallbacks(runnable);
        ZHttp.cancelRequest(requestTag);
        if (player != null) {
            player.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected ZPlayer initPlayer() {
        findViewById(R.id.toolbar_btn_left).setOnClickListener(this);

        ivPlay = getView(R.id.iv_play);
        rlToolbar = getView(R.id.rl_toolbar);
        zkvAddtime = getView(R.id.zkv_addtime);
        zkvFormat = getView(R.id.zkv_format);
        zkvOrg = getView(R.id.zkv_org);
        tvConten = getView(R.id.tv_conten);
        ivPlay.setOnClickListener(this);
        ivVideoCover = getView(R.id.iv_video_cover);
        rlPlayControl = getView(R.id.rl_player_control);
        ZPlayer player = getView(R.id.view_player);

        // The player height is set to 400/670 of the screen width. For example, 1080 × 400 / 670
        // gives 644 px after integer division.
        player.getLayoutParams().height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 400 / 670;
        player.setNetChangeListener(true)
              .setShowTopControl(false)
              .setShowCenterControl(true)
              .setSupportGesture(false)
              .setOnFullScreenListener(new ZPlayer.OnFullScreenListener() {
                  @Override
                  public void onFullScreen(boolean isFullScreen) {
                      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                      // Full screen hides the custom toolbar, and leaving it shows the toolbar
                      // again.
                      if (isFullScreen) {
                          rlToolbar.setVisibility(View.GONE);
                      } else {
                          rlToolbar.setVisibility(View.VISIBLE);
                      }
                  }
              })
              .onComplete(new Runnable() {
                  @Override
                  public void run() {
                      isComplete = true;
                  }
              })
              .setScaleType("fillParent");

        return player;
    }

    private void initData() {
        rlPlayControl.setVisibility(View.VISIBLE);
        ImageLoaderUtils.displayImage(mActivity, GBXXUrlMgr.getFullImageUrl(courseDetail.screenshotPath), ivVideoCover, R.drawable.img_banner_def);
        zkvAddtime.setValueText(CalendarUtil.getDate(courseDetail.createTime));
        zkvFormat.setValueText(TextUtils.isEmpty(courseDetail.format) ? "未知" : courseDetail.format);
        zkvOrg.setValueText(courseDetail.maker);
        // The HTML description is turned into plain text, and then every whitespace character is
        // removed.
        tvConten.setText(TextUtils.isEmpty(courseDetail.courseDesc) ? null : Html.fromHtml(courseDetail.courseDesc).toString().replaceAll("\\s*", ""));
        // Seeds the reported time with the progress already stored for this course.
        currentPlayTime = courseDetail.studyTimes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left: {
                onBackPressed();
            }
            break;
            case R.id.iv_play: {
                if (player != null) {
                    // Spaces in the path are encoded as %20 before the URL is built. Writing the
                    // result back is harmless on later taps, since no spaces remain.
                    courseDetail.sdPath = courseDetail.sdPath == null ? null : courseDetail.sdPath.replace(" ", "%20");
                    // The start position in milliseconds comes from studyTimes in seconds.
                    player.play(GBXXUrlMgr.getVideoDetail(courseDetail.sdPath), (int) courseDetail.studyTimes * 1000);
                    rlPlayControl.setVisibility(View.GONE);

                    // isRecord makes the view count and the 30-second timer start only on the
                    // first tap. Later taps replay without a second count or a second runnable
                    // chain.
                    if (!isRecord) {
                        passAddTimeCount();
                        handler.post(runnable);
                        isRecord = true;
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 统计观看次数
     */
    public void passAddTimeCount() {
        // Reports one view of the course with its version fields. Both callbacks ignore the
        // result.
        requestTag[1] = GBXXApiMgr.addTimeCount(courseDetail.courseId,
                courseDetail.studyStatus,
                courseDetail.versionCourse,
                courseDetail.versionStatistics,
                courseDetail.versionStudyRecord,
                courseDetail.versionUser,
                new ZResponse<CommonReplyState85>(CommonReplyState85.class) {
                    @Override
                    public void onSuccess(okhttp3.Response call, CommonReplyState85 response) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    /**
     * 记录播放进度，每30s统计一次
     */
    public void passLearnTimeToServer() {
        // Skips the request when getCurrentPlayTime finds nothing new to report.
        if (!getCurrentPlayTime()) {
            return;
        }
        // Captures the value in a final local, so onSuccess stores the time that was actually sent
        // even if currentPlayTime changes before the response.
        final long time = currentPlayTime;
        requestTag[0] = GBXXApiMgr.recordLearnTime(courseDetail.courseId, time, courseDetail.courseDuration, new ZResponse<CommonReplyState85>(CommonReplyState85.class) {

            @Override
            public void onSuccess(Response call, CommonReplyState85 response) {
                // Only a success advances successPlayTime, so a failed report is covered by a
                // later position.
                successPlayTime = time;
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * 获取当前播放时长，播放完成等判断
     *
     * @return true:需要统计，false:不做服务器的播放时长统计
     */
    private boolean getCurrentPlayTime() {
        // Converts the position to seconds. courseDuration × 60 gives the cap in the same unit.
        currentPlayTime = player.getCurrentPosition() / 1000;
        long totalTime = (long) (courseDetail.courseDuration * 60);
        // After completion, or past the end, the full duration is reported. For example, a
        // duration of 12.5 gives 750 s.
        if (isComplete || (currentPlayTime > totalTime)) {
            currentPlayTime = totalTime;
        }

        // Both checks apply only once the position and the acknowledged time are non-zero, so the
        // first report is always sent. For example, with 300 acknowledged, a position of 300 is
        // skipped and 330 is sent.
        if (currentPlayTime != 0 && successPlayTime != 0) {
            if (currentPlayTime <= successPlayTime || currentPlayTime > totalTime + 60) {
                return false;
            }
        }

        return true;
    }
}
