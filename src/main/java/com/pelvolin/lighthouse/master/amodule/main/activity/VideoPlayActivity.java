/*
 * Shows one video news item: onCreate reads the item id from the incoming bundle, requests its
 * detail from the portal and, on success, records reading history and fills the header, collect
 * button, cover image and recommended list. initPlayer builds the views and configures the
 * ZPlayer; initData writes to the views it assigns, so it must have run before a detail response
 * is handled. Clicks on play, collect, share and back all go through onClick, and until a detail
 * reply arrives, taps start no playback, send no collect request and open no share sheet.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.util.ShareSocialMgr;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseVideoPlayActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.util.SlideBackUtils;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListSiteAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.VideoDetailReply;
import com.pelvolin.lighthouse.reader.biz.HistoryReaderMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zplayer.library.ZPlayer;

import java.io.File;

import okhttp3.Response;

/***************************************
 * 视频播放
 ****************************************/
@ActivityParam(isImmerse = false, isShowToolBar = false)
public class VideoPlayActivity extends BaseVideoPlayActivity implements View.OnClickListener, ZPlayer.OnNetChangeListener {
    /**
     * Latest detail reply; stays null until a response arrives, and initData stores even a null
     * bean here.
     */
    private VideoDetailReply     videoDetail;
    /**
     * Item id taken from the bundle key "data"; used in the detail URL and the analytics call.
     */
    private String               newsId;
    private TextView             tvCollect;
    private ImageView            ivPlay, ivVideoCover;
    private RelativeLayout       rlPlayControl;
    private ZRecyclerView        zRecyclerView;
    private TextView             tvTitle, tvPlayCount, tvOrigin;
    private RelativeLayout       rlBottom;
    private NewsListSiteAdapter  mRecyclerViewAdapter;
    private SlideBackUtils       slideBackUtils;

    @Override protected int getContentViewId() { return R.layout.activity_videoplay; }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mBundle comes from the base class; when it is null newsId stays null and the next check
        // closes the screen.
        if (mBundle != null) {
            newsId = mBundle.getString("data");
        }

        // Without an id there is nothing to request, so the activity toasts, finishes and returns
        // before any request is made.
        if (newsId == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }

        // The views are filled asynchronously in the response callback, not here.
        requestVideoDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player field belongs to the base class and can be null, so the forwarded lifecycle
        // call is guarded.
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

    /**
     * Assigns the view fields that initData and onClick use, builds the recommend list with
     * refresh and load-more off and the info header on top, then sizes and configures the player
     * it returns.
     */
    @Override
    protected ZPlayer initPlayer() {
        tvCollect = (TextView) getView(R.id.iv_collect);
        tvCollect.setOnClickListener(this);
        rlBottom = (RelativeLayout) getView(R.id.ll_bottom);
        findViewById(R.id.iv_finish).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        // Inflated without a parent and attached as the list header, so title, play count, origin
        // and the second share button sit above the recommendations.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.activity_videoplay_headview, null);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvPlayCount = (TextView) headView.findViewById(R.id.tv_play_count);
        tvOrigin = (TextView) headView.findViewById(R.id.tv_origin);
        headView.findViewById(R.id.tv_play_share).setOnClickListener(this);

        zRecyclerView = (ZRecyclerView) getView(R.id.recyclerview_recommend);
        zRecyclerView.setIsLoadMoreEnabled(false);
        zRecyclerView.setIsRefreshEnabled(false);
        zRecyclerView.addHeaderView(headView);

        ivPlay = (ImageView) getView(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        ivVideoCover = (ImageView) getView(R.id.iv_video_cover);
        rlPlayControl = (RelativeLayout) getView(R.id.rl_player_control);
        ZPlayer player = (ZPlayer) getView(R.id.view_player);
        // Player height keeps a 670:400 ratio to screen width; multiplying first keeps integer
        // precision, e.g. a 1080 px wide screen gives 432000 / 670 = 644 px.
        player.getLayoutParams().height = ScreenUtil.getScreenWidth(mActivity) * 400 / 670;
        player.setNetChangeListener(true)
                .setShowTopControl(false)
                .setShowCenterControl(true)
                .setSupportGesture(false)
                .setOnFullScreenListener(new ZPlayer.OnFullScreenListener() {
                    @Override
                    public void onFullScreen(boolean isFullScreen) {//视频播放控制View点击全屏图片是回调
                        // Runs on every full-screen toggle; the bottom bar is hidden in full
                        // screen and restored when leaving it.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                        if (isFullScreen) {
                            rlBottom.setVisibility(View.GONE);
                        } else {
                            rlBottom.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setScaleType("fillParent")
                .setOnNetChangeListener(this);

        // Height handed to SlideBackUtils, e.g. a 644 px player plus a 72 px status bar gives 716.
        int slideHeight = player.getLayoutParams().height + ScreenUtil.getStatusBarHeight(mActivity);//播放器高度+状态栏高度
        slideBackUtils = new SlideBackUtils(slideHeight, -1);
        return player;
    }

    /**
     * Network-state callbacks required by OnNetChangeListener; each leaves the screen unchanged.
     */
    @Override public void onWifi() { }
    @Override public void onMobile() { }
    @Override public void onDisConnect() { }
    @Override public void onNoAvailable() { }

    private void requestVideoDetail() {
        String url = "http://www.portal.example/app/videodetailpage.jspx?id=" + newsId;
        HttpHeaderUtil.get(url, new ZResponse<VideoDetailReply>(VideoDetailReply.class, mActivity) {
            @Override
            public void onSuccess(Response response, VideoDetailReply bean) {
                // History is saved before the views are filled, with the same bean.
                HistoryReaderMgr.saveNewsHistory(bean);
                initData(bean);
            }
        });
    }

    private void initData(VideoDetailReply bean) {
        videoDetail = bean;
        // A null reply leaves the views untouched.
        if (bean != null) {
            tvTitle.setText(bean.title);
            // For play_count 1523 this shows "1523次播放".
            tvPlayCount.setText(bean.play_count + "次播放");
            // A null origin hides the line instead of showing a bare "来源：" label.
            if (bean.orgin != null) {
                tvOrigin.setText("来源：" + bean.orgin);
            } else {
                tvOrigin.setVisibility(View.GONE);
            }
            // Only the string "1" marks the item as collected; any other value, null included,
            // shows it uncollected, and operateCollect reads this selected state to choose its
            // operation.
            if ("1".equals(bean.is_collect)) {
                tvCollect.setSelected(true);
            } else {
                tvCollect.setSelected(false);
            }

            // The play overlay is revealed once detail data exists; the iv_play handler hides it
            // again when playback starts.
            rlPlayControl.setVisibility(View.VISIBLE);
            // img_url is a server-relative path joined to the portal host.
            ImageLoaderUtils.displayImage(mActivity, "http://www.portal.example" + bean.img_url, ivVideoCover);
            setRecommonedDataToRecyclerView();
            //友盟统计
            UmengAnalyzeMrg.analyzeVideoBrowse(this, bean.title, newsId);
        }
    }

    /**
     * Creates the adapter once and reuses it; later calls only replace its data with
     * list_recommend. A tap on a recommendation opens another VideoPlayActivity with the item id
     * under "data", the key onCreate reads.
     */
    public void setRecommonedDataToRecyclerView() {
        if (videoDetail != null) {
            if (mRecyclerViewAdapter == null) {
                mRecyclerViewAdapter = new NewsListSiteAdapter(this, false);
                zRecyclerView.setAdapter(mRecyclerViewAdapter);
                mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                    @Override
                    public void onItemClick(View v, int pos, NewsBean item) {
                        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                        intent.putExtra("data", item.id);
                        startActivity(intent);
                    }
                });
            }

            mRecyclerViewAdapter.setDatas(videoDetail.list_recommend);
        }
    }

    //  操作收藏
    public void operateCollect() {
        if (videoDetail != null) {
            // Selected means collected, so a selected button sends operate=0 to cancel and an
            // unselected one sends operate=1 to add.
            int type = tvCollect.isSelected() ? 0 : 1;//1收藏,0取消收藏
            String url = "http://www.portal.example/app/addcolbook.jspx?id=" + videoDetail.id + "&operate=" + type;
            HttpHeaderUtil.get(url, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
                @Override
                public void onSuccess(Response response, ReaderCollectStateReply bean) {
                    // The button flips only after a successful reply, so a failed request keeps
                    // the old state; the result becomes RESULT_OK when the item ends up
                    // uncollected and RESULT_CANCELED when it ends up collected.
                    tvCollect.setSelected(!tvCollect.isSelected());
                    setResult(tvCollect.isSelected() ? RESULT_CANCELED : RESULT_OK);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                onBackPressed();
                break;
            case R.id.iv_share:
            case R.id.tv_play_share:
                // Both share buttons use the detail cover URL when present, otherwise a local icon
                // copied from the app's assets when that file does not exist yet.
                String imgurl;
                if (videoDetail != null && !TextUtils.isEmpty(videoDetail.img_url)) {
                    imgurl = "http://www.portal.example" + videoDetail.img_url;
                } else {
                    File imgFile = new File(PathConst.FILE + "icon_share.png");
                    if (!imgFile.exists()) {
                        FileUtil.copyFileFromAssets(this, "ic_launcher.png", imgFile.getAbsolutePath());
                    }
                    imgurl = imgFile.getAbsolutePath();
                }
                // The share sheet opens only once detail data has loaded.
                if (videoDetail != null) {
                    ShareSocialMgr.showShare(mActivity, videoDetail.title, "", videoDetail.share_url, imgurl);
                }
                break;
            case R.id.iv_collect:
                operateCollect();
                break;
            case R.id.iv_play:
                if (player != null && videoDetail != null && videoDetail.media_path != null) {
                    if (videoDetail.media_path.startsWith("http://") || videoDetail.media_path.startsWith("https://")) {
                        player.play(videoDetail.media_path);
                    } else {
                        player.play("http://www.portal.example" + videoDetail.media_path);
                    }
                    rlPlayControl.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
