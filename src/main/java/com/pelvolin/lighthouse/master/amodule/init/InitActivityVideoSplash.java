/*
 * Video version of the launch screen that plays a bundled splash video while auto-login and a
 * background init task run. Three flags must all be true before MainActivity opens: login done,
 * init done and splash finished. Passing the "notPlaySplash" extra marks the splash as finished at
 * once. The skip button appears only after login, init and video preparation are all done. Each of
 * those three events calls showSkipBtn, so whichever happens last reveals the button.
 */
package com.pelvolin.lighthouse.master.amodule.init;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import java.io.File;

@ActivityParam(
        isFullScreen = true
)
public class InitActivityVideoSplash extends BaseActivity {

    public boolean isVerifyComplete;
    private boolean isLoadComplete;
    private boolean isSplashComplete;
    private boolean isSplashPrepared;

    private SplashVideoView splashVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_videosplash);
        UserMgr.resetUserInfo(); //重置用户信息
        // When this extra is true, no video is set up, so splashVideoView stays null.
        // isSplashPrepared also stays false, so showSkipBtn never touches the view.
        boolean isNotPlaySplash = this.getIntent().getBooleanExtra("notPlaySplash", false);//是否不播放闪屏
        if (isNotPlaySplash) {
            isSplashComplete = true;
        } else {
            playDefaultSplash();
        }
        LoginMgr.loginAuto(new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean isNeedChange, boolean success, String message) {
                // Set whether login succeeded or not, so a failed login does not block startup.
                isVerifyComplete = true;
                showSkipBtn();
                initComplete();
            }
        });
        new InitAsyncTask().execute(this);
    }

    /**
     * 播放默认开机视频
     */
    private void playDefaultSplash() {
        // The asset is copied to the cache path only on first run, and later launches reuse that
        // copy.
        String url = PathConst.CACHE + "splash/def_splash.mp4";
        if (!FileUtil.exist(url)) {
            FileUtil.copyFileFromAssets(App.APP_CONTEXT, "splash.mp4", url);
        }
        File videoFIle = new File(url);
        splashVideoView = (SplashVideoView) findViewById(R.id.splash_videoview);
        splashVideoView.playVideoSplash(videoFIle, new SplashVideoView.CallBack() {
            @Override
            public void onPrepared() {
                // Preparation only unlocks the skip button; the screen does not advance until
                // onStop reports the end of playback.
                isSplashPrepared = true;
                showSkipBtn();
            }

            @Override
            public void onStop() {
                // Set once playback ends by timer, skip or error, because SplashVideoView reports
                // onStop at most once.
                isSplashComplete = true;
                initComplete();
            }
        });
    }

    private void showSkipBtn() {
        // Called by the login callback, the init task and video preparation, and only the call
        // that finds all three done shows the button.
        if (isLoadComplete && isVerifyComplete && isSplashPrepared) {
            splashVideoView.showSkipBtn();
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * doInBackground always returns what = 0, so onPostExecute always marks loading as complete on
     * the main thread.
     */
    private class InitAsyncTask extends AsyncTask<Context, Integer, Message> {
        @Override
        protected Message doInBackground(Context... params) {
            Message message = new Message();
            message.what = 0;
            return message;
        }

        @Override
        protected void onPostExecute(Message message) {
            //isLoadComplete表示是否做完初始化操作
            if (message.what == 0 || message.what == 1) {
                isLoadComplete = true;
                showSkipBtn();
                initComplete();
            }
        }
    }


    private void initComplete() {
        // Each of the three jobs calls this method, and only the last one to finish starts
        // MainActivity and finishes this screen.
        if (isVerifyComplete && isLoadComplete && isSplashComplete) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
