/*
 * Shows the signed-in user's personal page: avatar, name, branch, an unread-message badge, honour
 * badges and a weather readout, plus entries that open history, favourites, settings, profile,
 * messages, feedback, about and share screens. Views are bound in lazyLoad, which then fills user
 * data and starts the weather chain: location permission, then device location, then a weather
 * lookup by city name. The isInit flag keeps setUserVisibleHint and onResume from touching views
 * before lazyLoad has bound them. The weather text view's tag holds whether the last weather
 * attempt is not known to have failed, and onClick retries the chain only when it is false.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.util.ShareSocialMgr;

import com.amap.api.location.AMapLocation;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.permission.PermissionHelper;
import com.pelvolin.frame.permission.PermissionsResultAction;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.competition.http.ComHttpHeaderUtil;
import com.pelvolin.lighthouse.competition.http.entity.HonorReply;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.feedback.FeedBackActivity;
import com.pelvolin.lighthouse.master.amodule.personal.history.activity.HistoryActivity;
import com.pelvolin.lighthouse.master.amodule.personal.message.activity.MessageMainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.personalinfo.PersonalInfoActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.AboutUsActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.SettingActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.biz.WeatherMgr;
import com.pelvolin.lighthouse.master.entity.IpLocationInfo;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.master.entity.WeatherInfo;
import com.pelvolin.lighthouse.master.http.entity.MessageCountReply;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.libamaplocation.LocationUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The four shortcut entries in the row of items; only the enabled ones get a click listener.
     */
    private TextView[] arrItem = new TextView[4];

    private TextView tvUserName, tvBranchName;
    private ImageView ivHeaderIcon, ivWeather, ivArrow;
    private TextView  tvWeather, tvArea;
    private ZKeyValueView zkvMessage, zkvFeedBack, zkvRecommend, zkvData, zkvAbove;


    /**
     * Set to true at the end of lazyLoad; until then the view fields are null, so refreshes from
     * visibility or resume must be skipped.
     */
    private boolean isInit;
    /**
     * Last value passed to setUserVisibleHint; onResume uses it to fetch honours only while this
     * page is the one shown.
     */
    private boolean isVisibleToUser;

    /**
     * The arguments bundle is created empty, so the fragment needs no arguments.
     */
    public static PersonalFragment newInstance() {
        Bundle        args     = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Pads the header down by the status bar height before the base view setup and initView
        // run.
        resizeHeaderLayout();
        super.createView(savedInstanceState);
        initView();
    }

    private void resizeHeaderLayout() {
        RelativeLayout rlHeader = getView(R.id.rl_header);
        rlHeader.setPadding(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        ivHeaderIcon = getView(R.id.iv_headerIcon);

        tvWeather = getView(R.id.tv_weather);
        ivWeather = getView(R.id.iv_weather);
        tvArea = getView(R.id.tv_area);
        zkvAbove = getView(R.id.zkeyvalue_about);

        tvUserName = getView(R.id.tv_username);
        tvBranchName = getView(R.id.tv_branchname);
        zkvMessage = getView(R.id.zkeyvalue_message);
        zkvData = getView(R.id.zkeyvalue_data);
        zkvFeedBack = getView(R.id.zkeyvalue_feedback);
        zkvFeedBack.setVisibility(View.GONE);
        zkvRecommend = getView(R.id.zkeyvalue_recommend);


        tvWeather.setOnClickListener(this);
        ivHeaderIcon.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        zkvData.setOnClickListener(this);
        zkvFeedBack.setOnClickListener(this);
        zkvRecommend.setOnClickListener(this);
        zkvAbove.setOnClickListener(this);
        zkvMessage.setOnClickListener(this);
        ((RelativeLayout.LayoutParams) zkvMessage.getTvValue().getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 0);
        zkvMessage.getTvValue().setGravity(Gravity.CENTER);

        // The third entry has no label comment and has no case in onClick.
        arrItem[0] = getView(R.id.tv_item_1);// 浏览记录
        arrItem[1] = getView(R.id.tv_item_2);// 我的收藏
        arrItem[2] = getView(R.id.tv_item_3);
        arrItem[3] = getView(R.id.tv_item_4);//设置

        arrItem[0].setEnabled(true);
        arrItem[1].setEnabled(true);
        // Disabled, so the loop below skips it and no click listener is attached.
        arrItem[2].setEnabled(false);
        arrItem[3].setEnabled(true);

        for (TextView view : arrItem) {
            if (view.isEnabled())
                view.setOnClickListener(this);
        }

        // User data and weather are loaded only once the views above are bound; isInit is set last
        // so other callbacks refresh only a fully built page.
        initData();
        requestLocationInfo();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Visibility can change before lazyLoad has bound the views; the guard skips the refresh
        // in that case.
        if (isInit) {
            initData();
            if (UserMgr.isLogin()) {
                getHonor();
            } else {
                // A logged-out user never shows honour badges, so both are hidden without a
                // request.
                ivPioneer.setVisibility(View.GONE);
                ivModel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Honours are fetched on resume only while this page is visible; initData is refreshed
        // regardless, once the views exist.
        if (isVisibleToUser) {
            if (UserMgr.isLogin()) {
                getHonor();
            } else {
                ivPioneer.setVisibility(View.GONE);
                ivModel.setVisibility(View.GONE);
            }
        }
        if (isInit) {
            initData();
        }
    }

    /**
     * Switches the header between the logged-out and logged-in look; the logged-in branch also
     * starts a message-count request.
     */
    public void initData() {
        if (!UserMgr.isLogin()) {
            // A transparent background hides the badge image while logged out.
            zkvMessage.getTvValue().setBackgroundColor(getResources().getColor(R.color.transparent));
            ivHeaderIcon.setImageResource(R.drawable.icon_headview_def);
            tvUserName.setText("立即登录");
            tvBranchName.setText(null);
        } else {
            zkvMessage.getTvValue().setBackgroundResource(R.drawable.icon_personal_message);
            // Shows "0" until requestMessageCount answers, so a stale count from an earlier user
            // is not kept.
            zkvMessage.setValueText("0");

            UserInfo info = UserMgr.getCurUserInfo();
            ImageLoaderUtils.displayCircleImage(this, info.user_img, ivHeaderIcon, R.drawable.icon_headview_def);
            tvUserName.setText(info.name);
            tvBranchName.setText(info.branch);
            requestMessageCount();
        }
    }

    /**
     * Tag true while the lookup runs, so tapping the weather text does not start a second chain;
     * every failure path ends in getWeatherFailed, which sets it false.
     */
    private void requestLocationInfo() {
        tvArea.setVisibility(View.GONE);
        ivWeather.setVisibility(View.GONE);

        tvWeather.setText("正在获取天气信息……");
        tvWeather.setTag(true);
        PermissionHelper.requestLocationPermission(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                LocationUtil locationUtil = new LocationUtil(mActivity);
                locationUtil.startLocation(new LocationUtil.OnGetLocation() {

                    @Override
                    public void getLocation(AMapLocation aMapLocation) {
                        // Both a null location and a location with no city count as failure, since
                        // the weather request needs a city name.
                        if (aMapLocation != null && aMapLocation.getCity() != null) {
                            requestWeatherInfo(aMapLocation.getCity());
                        } else {
                            getWeatherFailed();
                        }
                    }

                    @Override
                    public void locationFail() {
                        getWeatherFailed();
                    }
                });
            }

            @Override
            public void onDenied(String permission) {
                // The toast asks the user to grant the location permission; the weather text then
                // switches to its retry state.
                ToastUtil.toastShort("请授予本程序[定位]权限");
                getWeatherFailed();
            }
        });
    }

    /**
     * 根据ip定位
     */
    private void requestIpLocationInfo() {
        // Gets a city from an IP lookup instead of device location; a reply is accepted only when
        // status is "1" and a city is present, and only a thrown exception or a network error
        // reaches getWeatherFailed.
        tvArea.setVisibility(View.GONE);

        tvWeather.setText("正在获取天气信息……");
        tvWeather.setTag(true);
        ZHttp.get("http://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY", new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String string) {
                try {
                    IpLocationInfo info = GsonUtil.stringToBean(string, IpLocationInfo.class);
                    if (info != null && "1".equals(info.status) && info.city != null) {
                        requestWeatherInfo(info.city);
                    }
                } catch (Exception e) {
                    getWeatherFailed();
                }
            }

            @Override
            public void onError(int statusCode, Call call, Exception error) {
                getWeatherFailed();
            }
        });
    }

    /**
     * 拥有荣誉的人显示对应图标
     */
    private ImageView ivModel;
    /**
     * Both badges are bound in initView, which runs during createView, so they exist before any
     * honour callback.
     */
    private ImageView ivPioneer;

    /**
     * Asks the quiz service for the current user's honours by user hash; the pacemaker flag drives
     * the model badge and the pioneer flag drives the pioneer badge.
     */
    private void getHonor() {
        Map<String, String> param = new HashMap<>();
        param.put("user_hash", UserMgr.getHash());
        ComHttpHeaderUtil.get("https://quiz.party-portal.example/quiz-api/medal_honour/queryHonour", param, new ZResponse<HonorReply>(HonorReply.class) {

            @Override
            public void onSuccess(Response response, HonorReply honorReply) {
                if (honorReply.data.pacemaker) {
                    ivModel.setVisibility(View.VISIBLE);
                } else {
                    ivModel.setVisibility(View.GONE);
                }
                if (honorReply.data.pioneer) {
                    ivPioneer.setVisibility(View.VISIBLE);
                } else {
                    ivPioneer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The city name is appended to the query as given, and the reply is matched against the same
     * string.
     */
    private void requestWeatherInfo(final String city) {
        String url = "http://restapi.amap.com/v3/weather/weatherInfo?key=YOUR_AMAP_KEY&extensions=base&city=" + city;
        ZHttp.get(url, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String string) {
                try {
                    WeatherInfo weatherInfo = GsonUtil.stringToBean(string, WeatherInfo.class);
                    // A reply counts only with status "1", infocode "10000" and at least one live
                    // entry; anything else falls through to getWeatherFailed below.
                    if (weatherInfo != null && "1".equals(weatherInfo.status) && "10000".equals(weatherInfo.infocode)
                            && weatherInfo.lives != null && weatherInfo.lives.size() > 0) {

                        for (WeatherInfo.Lives lives : weatherInfo.lives) {
                            // Only an entry whose city equals the requested name exactly is shown;
                            // if none matches the loop ends and failure is reported.
                            if (city.equals(lives.city)) {
                                // Weather text with a known icon shows the asset image plus
                                // temperature only; unknown text shows the weather words instead.
                                // For a temperature of "25" with an icon the label reads "25℃".
                                String resName = WeatherMgr.getResByWeatherStr(lives.weather);
                                if (resName != null) {
                                    ivWeather.setVisibility(View.VISIBLE);
                                    // Icons are read from the weather folder of the app assets by
                                    // the name WeatherMgr returns; a missing file throws and is
                                    // caught as failure.
                                    InputStream ims = getResources().getAssets().open("weather/" + resName);
                                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                                    ims.close();
                                    ivWeather.setImageBitmap(bitmap);

                                    tvWeather.setText(lives.temperature + "℃");
                                } else {
                                    ivWeather.setVisibility(View.GONE);

                                    tvWeather.setText(lives.weather + "  " + lives.temperature + "℃");
                                }
                                tvWeather.setTag(true);
                                // Returning here skips the getWeatherFailed call that follows the
                                // loop.
                                return;
                            }
                        }
                    }
                    getWeatherFailed();
                } catch (Exception e) {
                    // Any exception from parsing, from the asset stream or from a missing field
                    // ends in the same retry state.
                    getWeatherFailed();
                }
            }

            @Override
            public void onError(int statusCode, Call call, Exception error) {
                getWeatherFailed();
            }
        });
    }

    /**
     * Tag false marks the weather text as tappable for a retry in onClick.
     */
    private void getWeatherFailed() {
        ivWeather.setVisibility(View.GONE);
        tvWeather.setText("重新获取天气信息");
        tvWeather.setTag(false);
    }

    /**
     * 获取消息条目
     */
    private void requestMessageCount() {
        HttpHeaderUtil.get("https://www.party-portal.example/member/dtapp/getImsCount", new ZResponse<MessageCountReply>(MessageCountReply.class) {
            @Override
            public void onSuccess(Response response, MessageCountReply messageCountReply) {
                // The count is shown as the string the server sends, with no parsing.
                String count = messageCountReply.data;
                zkvMessage.getTvValue().setBackgroundResource(R.drawable.icon_personal_message);
                zkvMessage.setValueText(count);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int statusCode, String msg) {
                // On error the badge falls back to "0" rather than keeping an older count.
                zkvMessage.getTvValue().setBackgroundResource(R.drawable.icon_personal_message);
                zkvMessage.setValueText("0");
            }
        });

    }

    /**
     * Each screen that can change user data is opened with a result callback, and initData reruns
     * on RESULT_OK so the header picks up a new login or profile.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_headerIcon:
            case R.id.tv_username:
                // Avatar and name open the login screen when logged out and the profile screen
                // when logged in.
                if (!UserMgr.isLogin()) {
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                initData();
                            }
                        }
                    });
                } else {
                    intent = new Intent(mActivity, PersonalInfoActivity.class);
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                initData();
                            }
                        }
                    });
                }
                break;

            // Browsing history is the only shortcut open without login.
            case R.id.tv_item_1:// 浏览记录
                ActivityUtil.startActivity(mActivity, HistoryActivity.class);
                break;

            case R.id.tv_item_2:// 我的收藏
                if (UserMgr.isLogin()) {
                    ActivityUtil.startActivity(mActivity, CollectActivity.class);
                } else {
                    ToastUtil.toastShort("登录后使用此功能");
                }
                break;

            case R.id.tv_item_4:// 设置
                intent = new Intent(mActivity, SettingActivity.class);
                startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            initData();
                        }
                    }
                });
                break;

            case R.id.tv_weather:
                // The tag is a Boolean set before any tap is possible, because requestLocationInfo
                // runs in lazyLoad and sets it; true means a lookup is running or has succeeded,
                // so nothing happens.
                boolean isGetSucceed = (boolean) v.getTag();
                if (!isGetSucceed) {
                    requestLocationInfo();
                }
                break;

            case R.id.zkeyvalue_about://关于我们
                ActivityUtil.startActivity(mActivity, AboutUsActivity.class);
                break;

            case R.id.zkeyvalue_data://个人资料
                if (UserMgr.isLogin()) {
                    intent = new Intent(mActivity, PersonalInfoActivity.class);
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                initData();
                            }
                        }
                    });
                } else {
                    ToastUtil.toastShort("登录后使用此功能");
                }
                break;

            case R.id.zkeyvalue_feedback:// 意见反馈
                if (UserMgr.isLogin()) {
                    ActivityUtil.startActivity(mActivity, FeedBackActivity.class);
                } else {
                    ToastUtil.toastShort("登录后使用此功能");
                }
                break;

            case R.id.zkeyvalue_message://消息中心
                if (UserMgr.isLogin()) {
                    ActivityUtil.startActivity(mActivity, MessageMainActivity.class);
                } else {
                    ToastUtil.toastShort("登录后使用此功能");
                }
                break;

            case R.id.zkeyvalue_recommend:// 分享推荐本应用
                // The share image is copied from the launcher icon in assets only when the file is
                // missing, so later shares reuse it.
                File f = new File(PathConst.FILE + "icon_share.png");
                if (!f.exists()) {
                    FileUtil.copyFileFromAssets(mActivity, "ic_launcher.png", f.getAbsolutePath());
                }
                // Shares the app's name, a description of the portal's sections, a download page
                // link and the local image path.
                ShareSocialMgr.showShare(mActivity, "示例门户", "“示例门户”是示例单位门户网站。按照“党建宣传新阵地、工作交流新平台、教育管理新载体、" +
                        "凝聚力量新渠道、信息收集新方式、数据分析新手段”的功能定位，门户网站设党建要闻、信息发布、基层党建、" +
                        "党员队伍、干部工作、人才之窗、公务员队伍、机构编制、在线教育、党建书屋10个在线化板块，建立相应的子网站、" +
                        "子系统，配套开发手机客户端。", "http://www.party-portal.example/r/cms/app/down/", f.getAbsolutePath());
                break;

            default:
                break;
        }
    }

    /**
     * Binds the honour badges and arrow during createView, before lazyLoad, so the visibility
     * callbacks can hide the badges at any time.
     */
    private void initView() {
        ivModel = (ImageView) getView(R.id.iv_model);
        ivPioneer = (ImageView) getView(R.id.iv_pioneer);
        ivArrow = (ImageView) getView(R.id.iv_arrow);
    }

    /**
     * Handler tied to the model badge view by its annotation; it shows a toast naming the honour
     * and the competition it came from.
     */
    @ZClick(R.id.iv_model)
    public void onIvModelClick(View view) {
        ToastUtil.toastShort("灯塔学习标兵，党的十九大精神学习竞赛获得");
    }

    /**
     * Handler tied to the pioneer badge view by its annotation; it shows a toast naming the honour
     * and the competition it came from.
     */
    @ZClick(R.id.iv_pioneer)
    public void onIvPioneerClick(View view) {
        ToastUtil.toastShort("灯塔学习先锋，党的十九大精神学习竞赛获得");
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_personal;
    }
}
