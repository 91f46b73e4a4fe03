/*
 * Base Activity for the app's screens. onCreate first finds the @ActivityParam for the class, then
 * applies full-screen and immersive window flags, then builds the toolbar, so title and button
 * setters work even before setContentView. When the toolbar is shown, setContentView puts the
 * page's layout in a vertical LinearLayout under the toolbar and makes the toolbar the support
 * action bar; in both cases it then binds the @ZClick methods on the decor view. onResume and
 * onPause report the page to AnalyzeUtil, using the simple class name when automatic counting is
 * on.
 */
package com.pelvolin.lighthouse.common.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.util.AnalyzeUtil;

/**
 * 本应用的Activity基类
 * <p>
 * 按类上的{@link ActivityParam}处理标题栏、沉浸式状态栏、全屏和页面统计；
 * setContentView时把标题栏放在内容上方（作为SupportActionBar），并绑定{@link ZClick}标注的方法。
 */
public class BaseActivity extends BaseFrameActivity {

    /**
     * 没有写@ActivityParam的Activity使用的默认值
     */
    @ActivityParam
    private static final class DefaultParam {
    }

    /**
     * This is set at the very start of onCreate, and every other method here reads it without a
     * null check, so none of them may run before onCreate.
     */
    private ActivityParam activityParam;

    private Toolbar        toolbar;
    private TextView       tvToolbarLeft;
    private TextView       tvToolbarTitle;
    private TextView       tvToolbarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so it is already set when anything reached from the
        // superclass's onCreate uses these overrides.
        activityParam = findActivityParam();
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full screen and immersive are separate settings, and both can apply to the same window.
        if (activityParam.isFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (activityParam.isImmerse()) {
            setImmerseStatusBar(window);
        }
        initToolbar();
    }

    private ActivityParam findActivityParam() {
        for (Class<?> cls = getClass(); cls != null && cls != BaseActivity.class; cls = cls.getSuperclass()) {
            ActivityParam param = cls.getAnnotation(ActivityParam.class);
            if (param != null) {
                return param;
            }
        }
        // DefaultParam carries a bare @ActivityParam, so this returns every default: toolbar
        // shown, immersive, not full screen, automatic counting on.
        return DefaultParam.class.getAnnotation(ActivityParam.class);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下面
     */
    private void setImmerseStatusBar(Window window) {
        // From Lollipop on, the layout flags let content draw under the status bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect. Before
        // Lollipop, only the translucent status flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 标题栏在onCreate中创建，所以setContentView之前也可以设置标题和按钮
     */
    private void initToolbar() {
        // The toolbar is inflated without a parent, so the layout params of the XML root are
        // dropped, and they are set by hand further down.
        toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.base_activity_toolbar, null);
        tvToolbarLeft = (TextView) toolbar.findViewById(R.id.toolbar_btn_left);
        tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvToolbarRight = (TextView) toolbar.findViewById(R.id.toolbar_btn_right);
        // Both buttons only pass the click on to overridable hooks, so subclasses change the
        // behavior there and leave the listeners alone.
        tvToolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolBarLeftBtnClick();
            }
        });
        tvToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolBarRightBtnClick();
            }
        });

        // The base height is 48 dp. When immersive, the status bar height is added on top and also
        // used as top padding, so the buttons sit below it. For example, at density 3 with a 72 px
        // status bar: 144 + 72 = 216 px, with 72 px padding.
        int height = DisplayUtil.dip2px(this, 48);
        if (activityParam.isImmerse()) {
            // 沉浸式时标题栏延伸到状态栏下，加上状态栏的高度
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            height += statusBarHeight;
        }
        // These are LinearLayout params because the toolbar's only parent is the vertical root
        // built in wrapWithToolbar.
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // A hidden toolbar is still built, so setters such as setToolbarTitle work on it, but it
        // is never attached or set as the action bar.
        if (isToolbarShown()) {
            // 标题栏作为SupportActionBar，页面用getSupportActionBar().show()/hide()显示或隐藏它；标题由tvToolbarTitle显示
            setSupportActionBar(toolbar);
            // The action bar's own title is turned off so that only tvToolbarTitle shows the title
            // and it is not shown twice.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Full screen beats isShowToolBar: a full-screen page never gets the toolbar, whatever
     * isShowToolBar says.
     */
    private boolean isToolbarShown() {
        return activityParam.isShowToolBar() && !activityParam.isFullScreen();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated into a fresh frame that fills the height left under the toolbar.
        // Without a toolbar, it goes to the window unchanged.
        if (isToolbarShown()) {
            FrameLayout content = newContentFrame();
            LayoutInflater.from(this).inflate(layoutResID, content, true);
            super.setContentView(wrapWithToolbar(content));
        } else {
            super.setContentView(layoutResID);
        }
        // Binding happens after the new content is in the window, and it runs again on every call
        // to setContentView.
        ZClickBinder.bind(this, BaseActivity.class, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        if (isToolbarShown()) {
            FrameLayout content = newContentFrame();
            // The given view always gets match_parent params inside the frame, and these replace
            // any params it had before.
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            super.setContentView(wrapWithToolbar(content));
        } else {
            super.setContentView(view);
        }
        ZClickBinder.bind(this, BaseActivity.class, getWindow().getDecorView());
    }

    private FrameLayout newContentFrame() {
        FrameLayout content = new FrameLayout(this);
        // Height 0 with weight 1 makes the frame take all the space in the vertical root that the
        // toolbar does not use.
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return content;
    }

    /**
     * 标题栏在上，内容在标题栏下方
     */
    private View wrapWithToolbar(FrameLayout content) {
        // When setContentView is called again, the toolbar is taken out of the old root first,
        // because a view can have only one parent and addView would throw otherwise.
        if (toolbar.getParent() != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar);
        root.addView(content);
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start here and the end in onPause use the same name, the simple class name, so the
        // two calls match up. onResume and onPause are reported whether automatic counting is on
        // or off.
        if (activityParam.isAnalyzeAutoStart()) {
            AnalyzeUtil.onPageStart(getClass().getSimpleName());
        }
        AnalyzeUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        if (activityParam.isAnalyzeAutoStart()) {
            AnalyzeUtil.onPageEnd(getClass().getSimpleName());
        }
        AnalyzeUtil.onPause(this);
        super.onPause();
    }

    /**
     * The flag is read from the annotation that onCreate found, so it is the same for the whole
     * life of the Activity.
     */
    public boolean isImmerse() {
        return activityParam.isImmerse();
    }

    public void setToolbarTitle(String title) {
        tvToolbarTitle.setText(title);
    }

    public TextView getToolBarTitleView() {
        return tvToolbarTitle;
    }

    public TextView getToolBarLeftBtn() {
        return tvToolbarLeft;
    }

    public TextView getToolBarRightBtn() {
        return tvToolbarRight;
    }

    public void setToolbarLeftBtnCompoundDrawableLeft(@DrawableRes int drawableRes) {
        tvToolbarLeft.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * 右侧按钮有文字或图标时显示，都没有时隐藏
     */
    public void setToolbarRightBtnText(String text) {
        tvToolbarRight.setText(text);
        updateRightBtnVisibility();
    }

    public void setToolbarRightBtnCompoundDrawableRight(@DrawableRes int drawableRes) {
        tvToolbarRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        updateRightBtnVisibility();
    }

    /**
     * The button is visible when it has non-empty text or any of its four compound drawables.
     * Setting "" with no drawable hides it with GONE.
     */
    private void updateRightBtnVisibility() {
        boolean hasText = tvToolbarRight.getText() != null && tvToolbarRight.getText().length() > 0;
        boolean hasDrawable = false;
        for (Drawable d : tvToolbarRight.getCompoundDrawables()) {
            hasDrawable |= d != null;
        }
        tvToolbarRight.setVisibility(hasText || hasDrawable ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题栏左侧按钮点击，默认关闭页面
     */
    protected void onToolBarLeftBtnClick() {
        finish();
    }

    /**
     * 标题栏右侧按钮点击
     */
    protected void onToolBarRightBtnClick() {
    }
}
