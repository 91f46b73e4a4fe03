/*
 * Plays one course video described by a CourseDetailReply passed under the "data" extra, and shows
 * its cover, date, format, maker and description beneath a player sized from the screen width. The
 * base class gets the ZPlayer through initPlayer, which also binds the views; initData then fills
 * those views, so it needs initPlayer to have run first. Playback starts only when the play icon
 * is tapped. Resume, pause and destroy events are forwarded to the player so playback follows the
 * screen's lifecycle.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;
import com.zcolin.gui.ZKeyValueView;
import com.zplayer.library.ZPlayer;

@ActivityParam(isShowToolBar = false, isImmerse = false)
public class NewEBranchCourseVideoPlayActivity extends BaseVideoPlayActivity implements View.OnClickListener {
    private ImageView ivPlay;
    private ImageView ivVideoCover;
    private RelativeLayout rlPlayControl;
    private RelativeLayout rlToolbar;
    private ZKeyValueView zkvAddtime;
    private ZKeyValueView zkvFormat;
    private ZKeyValueView zkvOrg;
    private TextView tvConten;
    /**
     * The course to show; if it is still null after reading the extras, the activity finishes
     * before touching any view.
     */
    private CourseDetailReply courseDetail;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        if (mBundle != null) {
            courseDetail = mBundle.getParcelable("data");
        }

        // A missing bundle and a missing "data" entry both end here: a short error toast,
        // finish(), and an early return so initData never reads a null course.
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
        // The null check keeps these lifecycle forwards from failing when no player has been set.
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
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ebranch_coursevideoplay;
    }

    @Override
    protected ZPlayer initPlayer() {
        // initData reads the fields assigned here, so this binding must run before it.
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
        ZPlayer zPlayer = getView(R.id.view_player);
        // Keeps a 670:400 width-to-height ratio; a 1080-pixel-wide screen gives 1080*400/670 = 644
        // pixels after integer division. Multiplying first keeps the division from truncating to
        // zero.
        int bottomHeight = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 400 / 670;

        zPlayer.getLayoutParams().height = bottomHeight;
        zPlayer.setNetChangeListener(true)
               .setShowTopControl(false)
               .setShowCenterControl(true)
               .setSupportGesture(false)
               .setOnFullScreenListener(new ZPlayer.OnFullScreenListener() {
                   @Override
                   public void onFullScreen(boolean full) {
                       if (full) {
                           rlToolbar.setVisibility(View.GONE);
                       } else {
                           rlToolbar.setVisibility(View.VISIBLE);
                       }
                   }
               })
               .setScaleType("fillParent");
        return zPlayer;
    }

    private void initData() {
        // The cover-and-play overlay stays visible until the user taps play, which hides it in
        // onClick.
        rlPlayControl.setVisibility(View.VISIBLE);
        ImageLoaderUtils.displayImage(mActivity, DYJYUrlMgr.getFullImageUrl(courseDetail.screenshotPath), ivVideoCover);
        zkvAddtime.setValueText(CalendarUtil.getDate(courseDetail.createTime));
        // A null or empty format shows the placeholder "未知" (unknown) rather than a blank value.
        zkvFormat.setValueText(TextUtils.isEmpty(courseDetail.format) ? "未知" : courseDetail.format);
        zkvOrg.setValueText(courseDetail.maker);
        // Converts the HTML description to plain text and then strips every whitespace character,
        // line breaks included; "<p>Intro text</p>" becomes "Introtext". A null or empty
        // description clears the text.
        tvConten.setText(TextUtils.isEmpty(courseDetail.courseDesc) ? null : Html.fromHtml(courseDetail.courseDesc).toString().replaceAll("\\s*", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                if (null != player) {
                    // Encodes spaces as %20 and stores the result back in the course, so "a b.mp4"
                    // becomes "a%20b.mp4". A repeated tap changes nothing because the encoded form
                    // has no spaces, and a null path stays null.
                    courseDetail.sdPath = courseDetail.sdPath == null ? null : courseDetail.sdPath.replace(" ", "%20");
                    player.play(DYJYUrlMgr.getVideoDetail(courseDetail.sdPath));
                    // The overlay is hidden only when a player exists; otherwise the tap does
                    // nothing and the overlay stays.
                    rlPlayControl.setVisibility(View.GONE);
                }
                break;
            case R.id.toolbar_btn_left:
                onBackPressed();
                break;
        }
    }


}
