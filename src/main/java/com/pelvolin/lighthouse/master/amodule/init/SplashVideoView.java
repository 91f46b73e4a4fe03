/*
 * Full-screen splash view that plays a video file with a placeholder image shown until the video
 * is ready. Once prepared, it schedules a stop after the video's duration, limited to between 1
 * and 6 seconds, and reports onPrepared. The timer, a playback error and the skip button all end
 * in stopPlay. stopPlay uses a one-shot flag, so the caller's onStop runs at most once. The skip
 * button stays hidden until the host calls showSkipBtn.
 */
package com.pelvolin.lighthouse.master.amodule.init;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.lighthouse.R;

import java.io.File;

public class SplashVideoView extends RelativeLayout {

    /**
     * 最大播放时间 6s
     */
    private static final int maxPlayTime = 6000;
    /**
     * 最小播放时间 1s
     */
    private static final int minPlayTime = 1000;

    private VideoView videoView;
    private ImageView ivSplash;
    private TextView tvSkip;

    /**
     * Created with the view, so the posted stop timer runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable myRunnable = new MyRunnable();

    private CallBack callBack;
    /**
     * One-shot guard so the caller's onStop runs at most once, whichever of timer, error or skip
     * comes first.
     */
    private boolean isCalledStopPlay;

    public SplashVideoView(Context context) {
        this(context, null);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_splashvideo, this);
        videoView = (VideoView) findViewById(R.id.videoview_splash);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        tvSkip = (TextView) findViewById(R.id.tv_skip);

        tvSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消延迟的跳转消息
                handler.removeCallbacks(myRunnable);
                // 停止播放
                stopPlay();
            }
        });
    }

    /**
     * 播放启动页视频
     *
     * @param videoFile 启动页视频文件
     * @param callBack  回调
     */
    public void playVideoSplash(File videoFile, final CallBack callBack) {

        // The callback is stored so stopPlay can reach it from the timer, error and skip paths.
        this.callBack = callBack;
        ivSplash.setVisibility(VISIBLE);
        videoView.setVisibility(VISIBLE);

        videoView.setVideoPath(videoFile.getPath());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 隐藏占位图
                ivSplash.setVisibility(GONE);
                // 延迟结束播放，时长限制在最小与最大播放时间之间
                int time = videoView.getDuration() > maxPlayTime ? maxPlayTime : videoView.getDuration();
                if (time < minPlayTime) {
                    time = minPlayTime;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopPlay();
                    }
                }, time);
                if (callBack != null) {
                    callBack.onPrepared();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 播放中断或者损坏，直接回调
                stopPlay();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        // 开始播放
        videoView.start();
    }

    public void showSkipBtn() {
        tvSkip.setVisibility(View.VISIBLE);
    }

    /**
     * 播放结束
     */
    private void stopPlay() {
        if (!isCalledStopPlay) {
            isCalledStopPlay = true;
            // Playback is stopped only while it is running, because on the error path it may never
            // have started.
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            if (callBack != null) {
                callBack.onStop();
            }
        }
    }

    /**
     * Implemented by the host screen: onPrepared when the video is ready, and onStop once when the
     * splash ends.
     */
    public interface CallBack {
        void onPrepared();

        void onStop();
    }

    /**
     * Ends the splash when run, through the same one-shot stopPlay path.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            stopPlay();
        }
    }
}
