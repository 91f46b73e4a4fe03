/*
 * Hosts the four-tab home screen: a ZTabView drives a ViewPager that cannot be swiped.
 * getFragByPosition creates one fragment per tab position on first request and caches it, and
 * onTabSelected asks the cached fragment for tabs 0 to 2 to refresh. onCreate schedules an update
 * check, sets the login city, starts a location request whose outcome is uploaded, builds the
 * views and tabs, and then handles a "view_intent" request. The same request handling runs when a
 * new intent arrives. Back must be pressed twice within two seconds to quit.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.permission.PermissionHelper;
import com.pelvolin.frame.permission.PermissionsResultAction;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.MainPagerAdapter;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.PersonalFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.SpecialSubjectFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.VideoListFragment;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.biz.UpdateMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.ViewIntentInfo;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.SaveAddrApply;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;
import com.zcolin.libamaplocation.LocationUtil;

import okhttp3.Response;

/**
 * 首页Activity
 */

@ActivityParam(isShowToolBar = false)
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ZTabView.ZTabListener {
    /**
     * TAB_SIZE sizes arrTabFrag. Positions 0 to 3 match the four tabs added in setUpTab and the
     * branches of getNewFragByPos.
     */
    public static final int TAB_SIZE = 4;
    private ZViewPager mViewPager;
    private ZTabView  tabView;
    /**
     * Lazily filled cache with one fragment per tab position. An entry stays null until
     * getFragByPosition first asks for it.
     */
    private BaseFrameFrag[] arrTabFrag = new BaseFrameFrag[TAB_SIZE];
    private View divider;
    private int curPage;

    /**
     * True during the two-second window after a first back press. exitBy2Click sets it, and a
     * delayed runnable clears it.
     */
    private boolean isExit;

    //---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The update check is posted 500 ms ahead, so it runs after the rest of onCreate has
        // finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UpdateMgr.checkVersionAuto(mActivity);
            }
        }, 500);
        // For a logged-in user, the login city comes from the org code. A code that starts with
        // the fixed prefix maps to 枣庄市, and any other code maps to 其他城市.
        if (UserMgr.isLogin()) {
            if (UserMgr.getCurUserInfo().org_code.startsWith("000002000008000004")) {
                UserMgr.putLoginCity("枣庄市");
            } else {
                UserMgr.putLoginCity("其他城市");
            }
        }
        requestLocationInfo();
        // initRes must run before initData, and initData before processViewIntent, because later
        // steps use mViewPager and tabView, which initRes assigns.
        initRes();
        initData();
        // Passing null makes processViewIntent read the request from mBundle instead of from a new
        // intent.
        processViewIntent(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity receives a new intent, the request travels in that intent, so
        // it is read from the intent rather than from mBundle.
        processViewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        UmengAnalyzeMrg.onTraffic(this);
        super.onDestroy();
    }

    private void initRes() {
        mViewPager = (ZViewPager) getView(R.id.view_pager);
        tabView = (ZTabView) getView(R.id.view_tabview);
        divider = getView(R.id.divider);
    }

    private void initData() {
        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // Swiping is disabled, so the page changes only through the tabs or setCurrentItem.
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        setUpTab();
    }

    /**
     * Reads a ViewIntentInfo under "view_intent". "news" opens the item through NewsSkipUtil.
     * "video" switches to the video tab and starts VideoPlayActivity with the id as "data". A null
     * info or type, or any other type, does nothing. With a null id, "video" only switches the
     * tab.
     */
    private void processViewIntent(Intent intent) {
        ViewIntentInfo info = null;
        if (intent != null) {
            info = intent.getParcelableExtra("view_intent");
        } else if (mBundle != null) {
            info = mBundle.getParcelable("view_intent");
        }

        if (info != null && info.type != null) {
            final String infoId = info.id;
            String infoType = info.type;
            switch (infoType) {
                case "news":
                    if (info.id != null) {
                        // The jump is posted to the handler, so it starts after the current
                        // callback, such as onCreate, has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                NewsSkipUtil.skip(mActivity, infoId); //打开该学习资源
                            }
                        });
                    }
                    break;
                case "video":
                    // Index 2 is the video tab (视频).
                    mViewPager.setCurrentItem(2);
                    if (info.id != null) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                                intent.putExtra("data", infoId);
                                startActivity(intent);
                            }
                        });
                    }
                    break;
            }
        }
    }

    public void setUpTab() {
        // Tabs are added in pager order, so each addZTab call's index is the page it selects: 0
        // 门户, 1 专题, 2 视频, 3 我的.
        tabView.initAsTabIcon(mViewPager);
        tabView.addZTabListener(this);

        tabView.addZTab(getNewTab("门户", R.drawable.icon_tab_mainpage, R.drawable.icon_tab_mainpage_s));
        tabView.addZTab(getNewTab("专题", R.drawable.icon_tab_special, R.drawable.icon_tab_special_s));
        tabView.addZTab(getNewTab("视频", R.drawable.icon_tab_video, R.drawable.icon_tab_video_s));
        tabView.addZTab(getNewTab("我的", R.drawable.icon_tab_mine, R.drawable.icon_tab_mine_s));
    }

    /**
     * Builds a tab with a normal icon and a selected icon. getDimension already returns pixels, so
     * the size is applied as COMPLEX_UNIT_PX to avoid scaling it twice. A 5 dp value converted to
     * px is used for all four paddings and for the icon-text gap.
     */
    private ZTabView.ZTab getNewTab(String text, int drawable, int drawableUseType) {
        float fontSizeSmall = getResources().getDimension(R.dimen.textsize_small);
        ZTabView.ZTab tab = tabView.getNewIconTab(drawable, drawableUseType, text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeSmall);
        int padding = DisplayUtil.dip2px(this, 5);
        tab.setPadding(padding, padding, padding, padding);
        tab.setCompoundDrawablePadding(padding);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }

    //---------------------------------------------------------------------------------------------

    public BaseFrameFrag getFragByPosition(int page) {
        // page must be 0 to 3, or the array access throws. The first call creates the fragment,
        // and later calls return the same instance.
        if (arrTabFrag[page] == null) {
            arrTabFrag[page] = getNewFragByPos(page);
        }
        return arrTabFrag[page];
    }

    /**
     * Shows or hides the tab bar and the divider line above it together.
     */
    public void setTabViewVisibile(boolean visibility) {
        tabView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        divider.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Position 0 gives MainFragment, 1 SpecialSubjectFragment, 2 VideoListFragment and 3
     * PersonalFragment. Any other position returns null.
     */
    private BaseFrameFrag getNewFragByPos(int position) {
        BaseFrameFrag frag = null;

        if (position == 0) {
            frag = MainFragment.newInstance();
        } else if (position == 1) {
            frag = SpecialSubjectFragment.newInstance();
        } else if (position == 2) {
            frag = VideoListFragment.newInstance();
        } else if (position == 3) {
            frag = PersonalFragment.newInstance();
        }

        return frag;
    }

    //---------------------------------------------------------------------------------------------

    private void requestLocationInfo() {
        // Once permission is granted, one location fetch starts. Every outcome ends in
        // saveLocationInfo: a location, a null location, a fetch failure or a denied permission.
        // Only a non-null location also stores the located city.
        PermissionHelper.requestLocationPermission(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                new LocationUtil(BaseApp.APP_CONTEXT).startLocation(new LocationUtil.OnGetLocation() {
                    @Override
                    public void getLocation(AMapLocation mapLocation) {
                        if (mapLocation != null) {
                            UserMgr.putLocationCity(mapLocation.getCity().toString());
                            // The uploaded address joins province, city and district with no
                            // separator.
                            saveLocationInfo(true, mapLocation.getProvince() + mapLocation.getCity() + mapLocation.getDistrict());
                        } else {
                            UserMgr.putLocationCity("定位失败");
                            saveLocationInfo(false, "定位失败");
                        }
                    }

                    @Override
                    public void locationFail() {
                        saveLocationInfo(false, "定位失败");
                    }
                });
            }

            @Override
            public void onDenied(String permission) {
                saveLocationInfo(false, "用于拒绝授予定位权限");
            }
        });
    }

    private void saveLocationInfo(boolean isSuccess, String latestLocation) {
        // Skips the upload once the activity is gone or finishing, since location callbacks can
        // arrive after the user has left.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // The request carries the address text and the device UUID. Both callbacks ignore the
        // reply.
        SaveAddrApply apply = new SaveAddrApply();
        apply.address = latestLocation;
        apply.device_id = DeviceUtil.getUUID();
        HttpHeaderUtil.post("http://www.portal.example/app/saveAddr.jspx", apply, new ZResponse<HttpCommonReply>(HttpCommonReply.class) {
            @Override
            public void onSuccess(Response call, HttpCommonReply response) {
            }

            @Override
            public void onError(int error_code, String msg) {
            }
        });
    }

    //点击返回两次退出程序
    //---------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        exitBy2Click(); //点击返回两次退出程序
    }

    /**
     * The first press sets isExit and shows a toast. A second press within 2000 ms calls
     * UserMgr.appFinish and quits. After the delay, the next press counts as a first press again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            ToastUtil.toastShort("再按一次退出程序");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000L);
        } else {
            UserMgr.appFinish();
            AppUtil.quitSystem();
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int page, float offset, int arg2) {
    }

    @Override
    public void onPageSelected(int curPage) {
        // The parameter shadows the field, hence the this qualifier.
        this.curPage = curPage;
    }

    @Override
    public void onTabSelected(ZTabView.ZTab tab, int position) {
        // The casts hold because getNewFragByPos creates exactly these types at positions 0 to 2.
        // Tab 3 triggers no refresh.
        if (position == 0) {
            ((MainFragment) getFragByPosition(0)).refreshViewPager();
        } else if (position == 1) {
            ((SpecialSubjectFragment) getFragByPosition(1)).refreshPage();
        } else if (position == 2) {
            ((VideoListFragment) getFragByPosition(2)).refreshPage();
        }
    }
}
