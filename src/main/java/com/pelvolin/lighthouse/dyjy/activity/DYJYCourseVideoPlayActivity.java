/*
 * Plays one course video, passed in as a Parcelable "data" extra, and reports study progress to
 * the server. onCreate reads the CourseDetailReply and fills the info views, and initPlayer binds
 * the views and sizes and configures the player. Tapping play resumes from the saved studyTimes,
 * sends addTimeCount once, and starts a runnable that uploads learned time every 30 seconds;
 * playback completion also triggers an upload. getCurrentPlayTime decides whether a new upload is
 * worthwhile by comparing against successPlayTime, the last value the server accepted. A screen
 * wake lock is held from onResume to onPause, and onDestroy stops the timer, cancels both requests
 * and destroys the player.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.pelvolin.lighthouse.common.http.entity.RebuiltCommonReplyState85;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;
import com.zcolin.gui.ZKeyValueView;
import com.zplayer.library.ZPlayer;

import okhttp3.Response;

/**
 * 视频播放
 */
@ActivityParam(isImmerse = false, isShowToolBar = false)
public class DYJYCourseVideoPlayActivity extends BaseVideoPlayActivity implements View.OnClickListener {

    /**
     * Used as the wake lock's tag.
     */
    private static String TAG = "DYJYCourseVideoPlayActivity";

    private ZKeyValueView     zkvAddtime;
    private ZKeyValueView     zkvFormat;
    private ZKeyValueView     zkvOrg;
    private TextView          tvConten;
    private ImageView         ivVideoCover;
    private RelativeLayout    rlToolbar;
    private RelativeLayout    rlPlayControl;
    /**
     * Slot 0 holds the learn-time upload and slot 1 holds addTimeCount; both are cancelled in
     * onDestroy.
     */
    private String[]          requestTag      = new String[2];
    /**
     * Set on the first play tap so addTimeCount and the upload timer start only once.
     */
    private boolean           isRecord;
    private ImageView         ivPlay;
    private CourseDetailReply courseDetail;
    private PowerManager.WakeLock mWakeLock;
    private              Handler handler        = new Handler();
    private              long    currentPlayTime;//要上传的学习时长(单位:秒)
    private              long    successPlayTime;//上传成功的学习时长(单位:秒)
    /**
     * Set by the completion callback; it makes getCurrentPlayTime report the full course duration.
     */
    private              boolean isComplete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mBundle != null) {
            courseDetail = mBundle.getParcelable("data");
        }

        // Without course data the activity finishes before any view or player is used.
        if (courseDetail == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }
        initData();

        setContentView(R.layout.activity_ebranch_coursevideoplay);

    }


    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A new lock is made on every resume and released in onPause; SCREEN_BRIGHT keeps the
        // screen on during playback, and ON_AFTER_RELEASE keeps it lit briefly after release.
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
        // Removing the callback ends the self-reposting 30-second upload loop.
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
        ZPlayer      player      = getView(R.id.view_player);
        LayoutParams playerParam = player.getLayoutParams();
        // Keeps a 670:400 aspect from screen width, e.g. a width of 1080 gives 1080*400/670 = 644
        // px.
        playerParam.height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 400 / 670;

        player.setNetChangeListener(true)
                .setShowTopControl(false)
                .setShowCenterControl(true)
                .setSupportGesture(false)
                .setOnFullScreenListener(new ZPlayer.OnFullScreenListener() {
                    @Override
                    public void onFullScreen(boolean isFullScreen) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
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
                        // isComplete is set first so this upload reports the full course duration.
                        passLearnTimeToServer();
                    }
                })
                .setScaleType("fillParent");
        return player;
    }

    private void initData() {
        rlPlayControl.setVisibility(View.VISIBLE);
        String imageurl = DYJYUrlMgr.getFullImageUrl(courseDetail.screenshotPath);
        ImageLoaderUtils.displayImage(mActivity, imageurl, ivVideoCover);
        zkvAddtime.setValueText(CalendarUtil.getDate(courseDetail.createTime));
        zkvFormat.setValueText(TextUtils.isEmpty(courseDetail.format) ? "未知" : courseDetail.format);
        zkvOrg.setValueText(courseDetail.maker);
        // Converts HTML to plain text, then strips every whitespace character, so the description
        // shows as one unbroken run.
        tvConten.setText(TextUtils.isEmpty(courseDetail.courseDesc) ? null : Html.fromHtml(courseDetail.courseDesc).toString().replaceAll("\\s*", ""));

        // Seeds the time from the server's stored study time until the player reports a position.
        currentPlayTime = courseDetail.studyTimes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                if (player != null) {
                    // Escapes spaces for the URL; since no spaces remain afterwards, repeated taps
                    // do not escape twice.
                    courseDetail.sdPath = courseDetail.sdPath == null ? null : courseDetail.sdPath.replace(" ", "%20");
                    // Resumes from the stored study time, converting seconds to milliseconds, e.g.
                    // 90 becomes 90000.
                    player.play(DYJYUrlMgr.getVideoDetail(courseDetail.sdPath), (int) courseDetail.studyTimes * 1000);
                    rlPlayControl.setVisibility(View.GONE);
                    if (!isRecord) {//只执行一次
                        passAddTimeCount();
                        // post runs the first upload at once; the runnable then reschedules
                        // itself.
                        handler.post(runnable);
                        isRecord = true;
                    }
                }
                break;
            case R.id.toolbar_btn_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        mActivity.finish();
    }

    public void passAddTimeCount() {
        requestTag[1] = DYJYApiMgr.addTimeCount(courseDetail.courseId, courseDetail.studyStatus,
                                                courseDetail.versionCourse, courseDetail.versionStatistics, courseDetail.versionStudyRecord, courseDetail.versionUser,
                                                new ZResponse<RebuiltCommonReplyState85>(RebuiltCommonReplyState85.class) {

                                                    @Override
                                                    public void onSuccess(Response response, RebuiltCommonReplyState85 data) {
                                                    }

                                                    @Override
                                                    public void onError(int errorCode, String errorMsg) {
                                                    }
                                                });
    }

    public void passLearnTimeToServer() {
        // Skips the request when the position has not moved forward past the last accepted upload.
        if (!getCurrentPlayTime()) {
            return;
        }

        // Captured so successPlayTime records exactly the value sent, even if currentPlayTime
        // changes before the reply arrives.
        final long time = currentPlayTime;
        requestTag[0] = DYJYApiMgr.recordLearnTime(courseDetail.courseId, time, courseDetail.courseDuration,
                                                   new ZResponse<CommonReplyState85>(CommonReplyState85.class) {
                                                       @Override
                                                       public void onSuccess(Response response, CommonReplyState85 data) {
                                                           successPlayTime = time;
                                                       }

                                                       @Override
                                                       public void onError(int errorCode, String errorMsg) {
                                                       }
                                                   });
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            passLearnTimeToServer();
            // Keeps repeating while the activity is paused too, because only onDestroy removes it.
            handler.postDelayed(runnable, 30 * 1000);//30秒后执行runnable中的表达式
        }
    };

    /**
     * Sets currentPlayTime as a side effect, from the player position in ms divided by 1000,
     * capped at courseDuration minutes * 60 (10 minutes gives 600). It returns true at position 0
     * or before any successful upload; otherwise it needs a position above successPlayTime and at
     * most total + 60. Example: with 120 already accepted, a position of 150 uploads, while
     * seeking back to 100 does not.
     */
    private boolean getCurrentPlayTime() {
        currentPlayTime = player.getCurrentPosition() / 1000;//当前播放时长(单位:秒)
        long totalTime = (long) (courseDetail.courseDuration * 60);//视频时长(单位:秒)
        if (isComplete || currentPlayTime > totalTime) {
            currentPlayTime = totalTime;
        }

        if (currentPlayTime == 0 || successPlayTime == 0) {
            return true;
        }
        if (currentPlayTime > successPlayTime && currentPlayTime <= totalTime + 60) {//currentPlayTime在上次播放时长successPlayTime至播放时长+60之间
            return true;
        }

        return false;
    }

    @Override
    protected int getContentViewId() {
        // Same layout that onCreate also passes to setContentView.
        return R.layout.activity_ebranch_coursevideoplay;
    }
}
