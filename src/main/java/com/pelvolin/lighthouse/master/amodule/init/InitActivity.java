/*
 * Full-screen launch screen that waits for three independent jobs before opening MainActivity. On
 * a rooted device it shows a notice and quits before starting any of them. It then fetches a
 * splash image, resets user info and starts auto-login. It also runs a background init task and a
 * 2000 ms minimum-display timer. Login, init and timer each set their own flag and then call
 * initComplete. Only the call that finds all three flags set starts MainActivity, passing along
 * any deep-link data from a VIEW intent. The splash request only affects what is shown and never
 * blocks navigation.
 */
package com.pelvolin.lighthouse.master.amodule.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.util.RootCheckUtil;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.ViewIntentInfo;
import com.pelvolin.lighthouse.master.http.entity.SplashReply;

import okhttp3.Response;

@ActivityParam(
        isFullScreen = true
)
public class InitActivity extends BaseActivity {

    private ImageView imageViewBottom;
    /**
     * Set by the auto-login callback whether login succeeded or not, so a failed login still lets
     * startup continue.
     */
    public boolean isVerifyComplete;
    public boolean isLoadComplete;
    public boolean isReachMinimumTime;

    /**
     * 启动页图片
     */
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        // The views are bound before the root check, so the layout exists even when the app is
        // about to quit.
        initView();
        if (RootCheckUtil.isRoot()) {
            ToastUtil.toastShort("注意：出于信息安全考虑，禁止在Root设备上运行此App");
            AppUtil.quitSystem();
            // This return skips every startup job, so none of the three flags is ever set on a
            // rooted device.
            return;
        }
        requestSplash();
        UserMgr.resetUserInfo(); //重置用户信息
        LoginMgr.loginAuto(new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean isNeedChange, boolean success, String message) {
                isVerifyComplete = true;
                initComplete();
            }
        });
        new InitAsyncTask().execute(this);
        // This timer keeps the splash on screen for at least 2000 ms, even when login and init
        // finish sooner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isReachMinimumTime = true;
                initComplete();
            }
        }, 2000);
    }

    private void initView() {
        imageViewBottom = (ImageView) getView(R.id.imageView_bottom);
        imageViewBottom.setImageResource(R.drawable.initpage_bottom);
        imageView = (ImageView) getView(R.id.imageView);
    }

    @Override
    protected void onDestroy() {
        // The pending splash request is cancelled by its stored tag, so its success callback does
        // not touch views after the activity is destroyed.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Holds the tag returned by ZHttp.get, which onDestroy passes to cancelRequest.
     */
    private String[] requestTag = new String[1];

    private void requestSplash() {
        requestTag[0] = ZHttp.get("http://www.app-server.example/app/getImg.jspx", new ZResponse<SplashReply>(SplashReply.class) {
            @Override
            public void onSuccess(Response response, SplashReply splashReply) {
                // The response may arrive after the activity is gone, so nothing runs unless
                // mActivity is still set.
                if (null != mActivity) {
                    float height = ScreenUtil.getScreenHeight(mActivity);
                    float width = ScreenUtil.getScreenWidth(mActivity);
                    // Example: a 1280x800 screen gives 1.6, takes the first branch and gets a
                    // bottom height of 800*530/1600 = 265. A 1920x1080 screen gives about 1.78 and
                    // gets 1080*430/1078 = 430 after integer division.
                    float value = height / width;
                    if (value <= 1.61) {
                        // 高宽比不超过1.61时，下方区域按宽1600、高530的比例
                        ViewGroup.LayoutParams layoutParams = imageViewBottom.getLayoutParams();
                        // The multiply comes before the divide, so integer division does not round
                        // the ratio down to zero.
                        layoutParams.height = ScreenUtil.getScreenWidth(mActivity) * 530 / 1600;
                        // Shorter screens use bigimg_url and taller screens use img_url, each
                        // appended to the server host.
                        ImageLoaderUtils.displayImage(mActivity, "http://www.app-server.example" + splashReply.bigimg_url, imageView);
                    } else {
                        // 更长的屏幕，下方区域按宽1078、高430的比例
                        ViewGroup.LayoutParams layoutParams = imageViewBottom.getLayoutParams();
                        layoutParams.height = ScreenUtil.getScreenWidth(mActivity) * 430 / 1078;
                        ImageLoaderUtils.displayImage(mActivity, "http://www.app-server.example" + splashReply.img_url, imageView);
                    }
                }
            }

            // A failed request leaves the default views in place, and startup goes on without it.
            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }
        );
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
                initComplete();
            }
        }
    }

    /**
     * Builds deep-link data from a VIEW intent's URI query, and returns null for other actions, a
     * missing URI or any exception. When there is no id parameter, it falls back to the text after
     * the first "&id". For example, query "type=a&id7" has no "id" key, indexOf gives 6, and the
     * id becomes "7". The type may still be null.
     */
    private ViewIntentInfo getDataFromIntent() {
        try {
            // 隐式Intent的数据都是在Intent.getData()这个属性上面的Url对象传递过来的
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String type = uri.getQueryParameter("type");
                    String id = uri.getQueryParameter("id");
                    if (id == null) {
                        String query = uri.getQuery();
                        if (query != null) {
                            // 问号后面的部分
                            int i = query.indexOf("&id");
                            if (i >= 0) {
                                // 跳过"&id"三个字符
                                id = query.substring(i + 3, query.length());
                            }
                        }
                    }
                    return new ViewIntentInfo(id, type);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Each of the three jobs calls this method, and only the last one to finish finds all flags
     * true and leaves for MainActivity.
     */
    private void initComplete() {
        if (isVerifyComplete && isLoadComplete && isReachMinimumTime) {
            ViewIntentInfo info = getDataFromIntent();
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            if (info != null) {
                intent.putExtra("view_intent", info);
            }
            startActivity(intent);
            // finish removes the launch screen, so back from MainActivity does not return here.
            finish();
        }
    }
}
