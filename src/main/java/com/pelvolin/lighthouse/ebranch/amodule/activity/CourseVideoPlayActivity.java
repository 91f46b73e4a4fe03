/*
 * Shows a course video page from the CourseDetailReply passed under the extra "data", and closes
 * the screen with a toast if it is missing. initPlayer binds the header and detail views and
 * configures the ZPlayer, and initData then fills those views from the course record. Playback
 * does not start on its own: tapping the play icon builds the video URL from sdPath, starts the
 * player and hides the cover overlay. The player receives the activity's resume, pause and destroy
 * events. initData reads fields that initPlayer assigns, so initPlayer must have run first.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.pelvolin.lighthouse.ebranch.http.entity.CourseDetailReply;
import com.zcolin.gui.ZKeyValueView;
import com.zplayer.library.ZPlayer;

/**
 * 课程播放
 */
@ActivityParam(isImmerse = false, isShowToolBar = false)
public class CourseVideoPlayActivity extends BaseVideoPlayActivity implements View.OnClickListener {
	@Override
	protected int getContentViewId() {
		return R.layout.activity_ebranch_coursevideoplay;
	}

	private CourseDetailReply courseDetail;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mBundle != null) {
			// The course record must arrive as a Parcelable under "data"; without it the toast
			// shows and the activity finishes before any view is filled.
			courseDetail = mBundle.getParcelable("data");
		}
		if (courseDetail == null) {
			ToastUtil.toastShort("数据传递错误!");
			this.finish();
			return;
		}

		// Reads rlPlayControl and the other view fields that only initPlayer assigns, so those
		// must already be bound at this point.
		initData();
		setContentView(R.layout.activity_ebranch_coursevideoplay);
	}

	private ImageView ivVideoCover;
	private RelativeLayout rlToolbar;
	private RelativeLayout rlPlayControl;
	private ImageView ivPlay;
	private ZKeyValueView zkvAddtime;
	private ZKeyValueView zkvFormat;
	private ZKeyValueView zkvOrg;
	private TextView tvConten;

	@Override
	protected ZPlayer initPlayer() {
		findViewById(R.id.toolbar_btn_left).setOnClickListener(this);
		ivPlay = (ImageView) getView(R.id.iv_play);
		rlToolbar = (RelativeLayout) getView(R.id.rl_toolbar);
		zkvAddtime = (ZKeyValueView) getView(R.id.zkv_addtime);
		zkvFormat = (ZKeyValueView) getView(R.id.zkv_format);
		zkvOrg = (ZKeyValueView) getView(R.id.zkv_org);
		tvConten = (TextView) getView(R.id.tv_conten);
		ivPlay.setOnClickListener(this);
		ivVideoCover = (ImageView) getView(R.id.iv_video_cover);
		rlPlayControl = (RelativeLayout) getView(R.id.rl_player_control);
		ZPlayer player = (ZPlayer) getView(R.id.view_player);
		// Keeps a 670:400 width-to-height ratio using integer arithmetic; a 1080px wide screen
		// gives 1080 * 400 / 670 = 644px.
		player.getLayoutParams().height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 400 / 670;
		player.setNetChangeListener(true)
				.setShowTopControl(false)
				.setShowCenterControl(true)//是否显示控制器中心的播放按钮
				.setSupportGesture(false)//是否支持触屏操作手势,这里关掉滑动手势(滑动快进,亮度调节等)
				.setOnFullScreenListener(new ZPlayer.OnFullScreenListener() {
					@Override
					public void onFullScreen(boolean isFullScreen) {
						// Each full-screen toggle clears the window's allow-lock-while-screen-on
						// flag before switching the toolbar's visibility.
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
						if (isFullScreen) {//如果全屏的话，隐藏上面的操作栏
							rlToolbar.setVisibility(View.GONE);
						} else {//如果不是全屏的话 显示上面的操作栏
							rlToolbar.setVisibility(View.VISIBLE);
						}
					}
				}).setScaleType("fillParent");
		return player;
	}

	private void initData() {
		// Shows the overlay with the cover and play button; it stays up until the user taps play.
		rlPlayControl.setVisibility(View.VISIBLE);
		// The cover is loaded from the screenshot path after it is expanded to a full image URL.
		ImageLoaderUtils.displayImage(mActivity, DYJYUrlMgr.getFullImageUrl(courseDetail.screenshotPath), ivVideoCover);
		zkvAddtime.setValueText(CalendarUtil.getDate(courseDetail.createTime));
		// A null or empty format is shown as the "unknown" placeholder text rather than left
		// blank.
		zkvFormat.setValueText(TextUtils.isEmpty(courseDetail.format) ? "未知" : courseDetail.format);
		zkvOrg.setValueText(courseDetail.maker);
		// The HTML description is turned into plain text and every whitespace run is removed, so
		// "a b\n c" becomes "abc"; a null or empty description clears the text.
		tvConten.setText(TextUtils.isEmpty(courseDetail.courseDesc) ? null : Html.fromHtml(courseDetail.courseDesc).toString().replaceAll("\\s*", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play:
				if (player != null) {
					// Spaces in the path are encoded as %20 before the URL is built, so "lesson
					// 1.mp4" becomes "lesson%201.mp4". The encoded path is written back into
					// courseDetail, and a later tap finds no spaces, so the path stays unchanged.
					courseDetail.sdPath = (courseDetail.sdPath == null) ? null : courseDetail.sdPath.replace(" ", "%20");
					player.play(DYJYUrlMgr.getVideoDetail(courseDetail.sdPath));
					// Hiding the overlay after play() uncovers the player view.
					rlPlayControl.setVisibility(View.GONE);
				}
				break;
			case R.id.toolbar_btn_left:
				onBackPressed();
				break;
			default:
				break;
		}
	}


	/**
	 * Each lifecycle hook null-checks the player and forwards the matching event after the base
	 * class has handled it.
	 */
	@Override
	public void onResume() {
		super.onResume();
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
}
