/*
 * Shows a remote article in a ZWebView, chosen by the intent's "type" extra: "1" loads a material
 * detail by the "id" extra, and "2" loads a round's winner list and adds a toolbar button that
 * lists past rounds in a popup. Picking a round in the popup comes back through
 * PastAdapter.callBack into onItemClick, which stores the round id, reloads the list and closes
 * the popup. Both loaders switch between the web view and an empty image, depending on the reply.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.competition.adapter.PastAdapter;
import com.pelvolin.lighthouse.competition.http.entity.DetailReply;
import com.pelvolin.lighthouse.competition.http.entity.RankingPastReply;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 获奖名单 、资料详情
 */
@ActivityParam(isAnalyzeAutoStart = false)
public class CompetitionWebActivity extends BaseActivity
        implements PastAdapter.callBack {
    /**
     * popWindow and zRecyclerView are created in initPopup and replaced each time the past-rounds
     * request returns a non-empty list.
     */
    private ZWebView webView;
    private FrameLayout     flGone;
    private PopupWindow     popWindow;
    private PastAdapter     pastAdapter;
    private RecyclerView    zRecyclerView;
    private ImageView empty;
    private String          title;
    private String          type;
    private String          url;
    /**
     * Round id sent by getWinName; it is empty on first load and set by onItemClick afterwards.
     */
    private String          winId = "";
    private String          id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_webview);
        // type decides the whole screen; only "1" and "2" are handled, and any other value leaves
        // the web view unloaded.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        initView();
        if (type.equals("1")) {
            setToolbarTitle("资料详情");
            getContent();//资料详情
        } else if (type.equals("2")) {//获奖名单 首次加载没有id 点击弹窗后 需要id
            getWinName();// 首次加载   获奖名单
            setToolbarTitle("获奖名单");
            setToolbarRightBtnText("往期");
            getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZHttp.get("https://quiz.example/quiz-api/game_round_info/listAll", new
                            ZResponse<RankingPastReply>(RankingPastReply.class) {
                                @Override
                                public void onSuccess(Response response, RankingPastReply response_) {
                                    if (response_.data.size() != 0) {
                                        // initPopup must run first because it creates the
                                        // RecyclerView that setPastRecyclerView attaches the
                                        // adapter to.
                                        initPopup();
                                        setPastRecyclerView(true, response_.data);
                                    } else {
                                        ToastUtil.toastShort("暂无往期");
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Only list is used; a new adapter is built on each call, with this activity as its item-click
     * callback.
     */
    public void setPastRecyclerView(boolean isPast, List<RankingPastReply.DataBean> list) {
        pastAdapter = new PastAdapter(list, this);
        zRecyclerView.setAdapter(pastAdapter);
    }

    // 资料详情
    private void getContent() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        ZHttp.get("https://quiz.example/quiz-api/article/get", map, new
                ZResponse<DetailReply>(DetailReply.class) {
                    @Override
                    public void onSuccess(Response response, DetailReply response_) {
                        // Emptiness is judged on content, while the page actually loaded is
                        // articleUrl.
                        if (TextUtils.isEmpty(response_.data.content)) {
                            empty.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            loadUrl(response_.data.articleUrl);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure the empty image replaces the web view so no blank page
                        // remains.
                        empty.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                });
    }

    public void initPopup() {
        // flGone is shown behind the popup while it is open; the dismiss listener hides it again.
        flGone.setVisibility(View.VISIBLE);
        View popView = getLayoutInflater().inflate(R.layout.pop_past, null);
        // The width is a fixed 420 pixels, so xPos is the display width minus 420; on a 1080-pixel
        // display xPos is 660, which puts the popup against the right edge.
        popWindow = new PopupWindow(popView, 420, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        // A focusable popup with a non-null background is what lets PopupWindow close on outside
        // touches and on back.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int xPos = (windowManager.getDefaultDisplay().getWidth() - popWindow.getWidth());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        zRecyclerView = (RecyclerView) popView.findViewById(R.id.recyclerview);
        zRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flGone.setVisibility(View.GONE);
            }
        });
        // Two device brands get an absolute position at the toolbar button height plus 90 pixels;
        // all others drop down under the toolbar title, offset by xPos and 35 pixels.
        if (getDeviceBrand().equals("HUAWEI") || getDeviceBrand().equals("Xiaomi")) { //华为、小米适配
            popWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, xPos, getToolBarRightBtn()
                    .getHeight() + 90);
        } else {
            popWindow.showAsDropDown(getToolBarTitleView(), xPos, 35);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) { //当WebView执行了destroy方法之后，将不再能够被使用。
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onToolBarLeftBtnClick() {
        onBackPressed();
    }


    private void initView() {
        webView = (ZWebView) getView(R.id.webView);
        initWebView();
        flGone = (FrameLayout) getView(R.id.fl_gone);
        empty = (ImageView) getView(R.id.emptyView);
    }

    private void initWebView() {
        // 移除系统默认注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setSupportDownLoad();
        webView.setSupportVideoFullScreen(this);
        webView.setSupportAutoZoom();

    }

    /**
     * The toolbar back button and onBackPressed both finish the screen at once; web history is
     * only walked in onKeyDown, which sees the hardware back key first.
     */
    @Override
    public void onBackPressed() {
        mActivity.finish();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    @Override
    public void onItemClick(String id) {
        // winId must be set before getWinName, which reads it when it builds the request.
        this.winId = id;
        getWinName();
        popWindow.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full-screen video, then steps back through the web history; only when
        // neither applies does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.hideCustomView()) {
                return true;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    // 获奖名单
    private void getWinName() {
        Map<String, String> map = new HashMap<>();
        // roundId is empty on first load and holds a past round's id after a pick in the popup.
        map.put("roundId", winId);
        map.put("newsType", "2");
        ZHttp.get("https://quiz.example/quiz-api/article/getByRound", map, new
                ZResponse<DetailReply>(DetailReply.class) {
                    @Override
                    public void onSuccess(Response response, DetailReply response_) {
                        if (TextUtils.isEmpty(response_.data.articleUrl)) {
                            empty.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            loadUrl(response_.data.articleUrl);
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // As in `getContent()`, the WebView is hidden on error.
                        empty.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                });
    }
}
