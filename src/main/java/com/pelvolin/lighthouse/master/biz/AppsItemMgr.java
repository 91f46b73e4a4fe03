/*
 * Builds the catalogue of app tiles, remembers which tiles the user pinned, and routes a tapped
 * tile to a native screen, an external app or a web page. Pinned tiles are stored as one
 * comma-separated appId string under the "apps_mart_setting" preference key. getMyItems reads that
 * string and saveMyItems writes it. getMyItems also sets isAdded on the entities it is given.
 * onItemClick picks a handler by appId. Handlers that need a signed-in user go through
 * LoginMgr.checkLogin, sometimes after LoginMgr.loginAuto, and open their screen from the
 * OnLoginListener callback.
 */
package com.pelvolin.lighthouse.master.biz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.AppsCommonToolBarWebActivity;
import com.pelvolin.lighthouse.common.activity.DownLoadWebActivity;
import com.pelvolin.lighthouse.common.activity.NewToolBarWebActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserReply;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserReply;
import com.pelvolin.lighthouse.master.amodule.main.activity.ThirdWebActivity;
import com.pelvolin.lighthouse.master.amodule.partfeedback.PartyFeedBackActivity;
import com.pelvolin.lighthouse.master.amodule.rqgs.RQGSActivity;
import com.pelvolin.lighthouse.master.amodule.survey.SurveyActivity;
import com.pelvolin.lighthouse.master.amodule.zcfgk.activity.ZCFGKActivity;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

//应用item相关
public class AppsItemMgr
{
    /**
     * Builds a standalone tile with appId "GD". It is in neither getAllItems nor getOtherItems, so
     * getMyItems never returns it and saveMyItems only stores it if a caller puts it in the list.
     */
    public static AppsItemEntity getFixedItem() {
        AppsItemEntity entity = new AppsItemEntity();
        entity.appId = "GD";
        entity.title = "更多";
        entity.iconDrawable = R.drawable.icon_app_all;

        return entity;
    }

    //获取应用中心头部展示的应用
    public static ArrayList<AppsItemEntity> getMyItems(boolean ISADDOTHER) {
        // Each call builds fresh entities, so the isAdded flags set below never leak into lists
        // built earlier. With ISADDOTHER true, ids from getOtherItems can also be matched.
        ArrayList<AppsItemEntity> allApps = getAllItems();
        if (ISADDOTHER) {
            allApps.addAll(getOtherItems());
        }
        return getMyItems(allApps);
    }

    //获取应用中心头部展示的应用
    public static ArrayList<AppsItemEntity> getMyItems(ArrayList<AppsItemEntity> data) {
        // Once the key exists, the default is skipped even if the stored value is empty.
        // "".split(",") gives [""], which matches no appId, so nothing is pinned. A stored
        // "DSJY,XXQG" yields those two ids in that order.
        String myItemsIds = SPUtil.contains("apps_mart_setting") ?
                            SPUtil.getString("apps_mart_setting", "") :
                            "XXQG,XJPXSX,DSJY,WDEZB,DJSW";//默认显示的应用id
        List<String> myItemIdList = Arrays.asList(myItemsIds.split(","));

        //设置哪些被添加到了 except all;
        for (AppsItemEntity entity : data) {
            if (myItemIdList.contains(entity.appId)) {
                entity.isAdded = true;
            }
            else {
                entity.isAdded = false;
            }
        }

        //从中挑选被添加的
        ArrayList<AppsItemEntity> myItems = new ArrayList<>();
        // The outer loop runs over the saved ids, so the result keeps the user's saved order, not
        // catalogue order. For example, "DJSW,XXQG" returns DJSW first. Ids with no matching
        // entity are skipped. break takes the first entity when data holds duplicate appIds. A
        // saved id that repeats adds the same entity twice.
        for (String id : myItemIdList) {
            for (AppsItemEntity item : data) {
                if (item.appId.equals(id)) {
                    myItems.add(item);
                    break;
                }
            }
        }
        return myItems;
    }

    //保存到本地
    public static void saveMyItems(ArrayList<AppsItemEntity> data) {
        // Joins appIds in list order, so [XXQG, DSJY] becomes "XXQG,DSJY" once the trailing comma
        // is trimmed. An empty list stores "", which getMyItems reads as no tiles pinned rather
        // than the defaults.
        StringBuilder sb = new StringBuilder();
        for (AppsItemEntity item : data) {
            sb.append(item.appId);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        SPUtil.putString("apps_mart_setting", sb.toString());
    }

    //应用点击事件
    //登录后才能使用的一定要先登录再使用
    public static void onItemClick(final Activity activity, final AppsItemEntity entity) {
        // Constants are compared with equals on the literal side, so a null appId matches no
        // branch and falls through to startWeb. Some ids share a handler: SZTSG/DJSW, XJPXSX/DSJY
        // and XXJS/XXDT. Any id not listed, including every getOtherItems id, opens the generic
        // web page.
        if ("ZZDYBD".equals(entity.appId)) {
            ToastUtil.toastShort( "本系统正在试点");
        }
        else if ("DYSJ".equals(entity.appId)) {
            startDYSJ(activity, entity);
        }
        else if ("ZCFGK".equals(entity.appId)) {
            startZCFG(activity);
        }
        else if ("RQGS".equals(entity.appId)) {
            startRQGS(activity);
        }
        else if ("SZTSG".equals(entity.appId) || "DJSW".equals(entity.appId)) {
            startSZTSG(activity);
        }
        else if ("XJPXSX".equals(entity.appId) || "DSJY".equals(entity.appId)) {
            startWebTitle(activity, entity);
        }
        else if ("DYYJFK".equals(entity.appId)) {
            startDYYJFK(activity);
        }
        else if ("ZXDC".equals(entity.appId)) {
            startZXDC(activity);
        }
        else if ("WDEZB".equals(entity.appId)) {
            startSDEZB(activity);
        }
        else if ("JNDF".equals(entity.appId)) {
            startJNDF(activity, entity);
        }
        else if ("DYJY".equals(entity.appId)) {
            startDYJY(activity);
        }
        else if ("GBJY".equals(entity.appId)) {
            startGBJY(activity);
        }
        else if ("XXJS".equals(entity.appId) || "XXDT".equals(entity.appId)) {
            startXXJS(activity);
        }
        else if ("XXQG".equals(entity.appId)) {
            startXXQG(activity, entity);
        }
        else {
            startWeb(activity, entity);
        }
    }

    //提示功能正在研发中
    public static void startToast(Activity activity) {
        ToastUtil.toastShort("该功能正在研发中......");
    }

    //应用点击事件
    //跳转到web页
    private static void startWeb(Activity activity, final AppsItemEntity entity) {
        // Passes the tile's title, url, id and flags as extras to ThirdWebActivity. The intent is
        // built before any login step so the asynchronous callbacks can launch it later.
        final Intent intent = new Intent(activity, ThirdWebActivity.class);
        intent.putExtra("title", entity.title);
        intent.putExtra("url", entity.url);
        intent.putExtra("id", entity.appId);
        intent.putExtra("isneedlogin", entity.isNeedLogin);
        intent.putExtra("iskeyboardlistener", entity.isKeyboardListener);

        // loginAuto first tries to refresh the session from the stored token. Its isLogin result
        // is passed to checkLogin, so a failed refresh sends the user to LoginActivity even if
        // UserMgr still reports a login. The page opens only from onLogin.
        if (entity.isNeedLogin) {
            LoginMgr.loginAuto(activity, new LoginMgr.OnFinishListener()
            {
                @Override
                public void onFinished(boolean isLogin, boolean isNeedLogin, String reason) {
                    LoginMgr.checkLogin(isLogin,activity, new OnLoginListener() {
                        @Override
                        public void onLogin() {
                            if ("GBJY".equals(entity.appId)) {
                                // GBJY additionally requires is_cadre to be exactly "1" on the
                                // current user. Any other value, including null, shows the
                                // permission toast instead.
                                if ("1".equals(UserMgr.getCurUserInfo().is_cadre)) {
                                    activity.startActivity(intent);
                                } else {
                                    ToastUtil.toastShort("您的访问权限不足，请联系管理员进行干部认证。");
                                }
                            } else {
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
            });
        }
        else {
            activity.startActivity(intent);
        }
    }

    //应用点击事件
    //跳转到web页
    private static void startWebTitle(Activity activity, final AppsItemEntity entity) {
        // Opens AppsCommonToolBarWebActivity with only title and url. isneedlogin is forced to
        // false whatever the entity says, and no id or keyboard extras are sent.
        Intent intent = new Intent(activity, AppsCommonToolBarWebActivity.class);
        intent.putExtra("title", entity.title);
        intent.putExtra("url", entity.url);
        intent.putExtra("isneedlogin", false);
        activity.startActivity(intent);
    }

    private static void startXXQG(final Activity activity, final AppsItemEntity entity) {
        try {
            // Launches the external app whose package name is in androidThird.bundleId. Any
            // exception goes to the download prompt, including the NullPointerException thrown
            // when androidThird was never set.
            AppUtil.startOtherApp(activity, entity.androidThird.bundleId);
        } catch (Exception e) {
            ZConfirm.instance(activity)
                    .setMessage("检测到您未安装此应用，是否立即下载？")
                    .setOKBtnText("是").addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                @Override
                public boolean submit() {
                    String uri = entity.url;
                    // On confirm, the tile's url is opened with ACTION_VIEW. An empty or null url
                    // opens nothing.
                    if (!TextUtils.isEmpty(uri)) {
                        Uri uri2 = Uri.parse(uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                        activity.startActivity(intent);
                    }
                    return true;
                }
            }).setCancelBtnText("否").addCancelListener(new ZDialog.ZDialogCancelInterface() {
                @Override
                public boolean cancel() {
                    return true;
                }
            }).show();
        }
    }

    private static void startGBJY(final Activity activity) {
        // Requires login, then calls dealNewUser. The reply's bindFlag is saved under
        // "gbxx_bindflag" before GBXXMainActivity starts, and that start happens only in
        // onSuccess.
        LoginMgr.checkLogin(activity, new OnLoginListener() {
            @Override
            public void onLogin() {
                ZResponse<GBXXNewUserReply> response = new ZResponse<GBXXNewUserReply>(GBXXNewUserReply.class, activity) {
                    @Override
                    public void onSuccess(Response response, GBXXNewUserReply reply) {
                        SPUtil.putString("gbxx_bindflag", reply.bindFlag);
                        ActivityUtil.startActivity(activity, GBXXMainActivity.class);
                    }
                };
                GBXXApiMgr.dealNewUser(response);
            }
        });
    }

    private static void startDYJY(final Activity activity) {
        LoginMgr.checkLogin(activity, new OnLoginListener() {
            @Override
            public void onLogin() {
                // The permission check runs only after login succeeds. Without permission, a toast
                // is shown and no request is sent.
                if (UserMgr.isHasDYJYPermission()) {
                    ZResponse<DYJYNewUserReply> response = new ZResponse<DYJYNewUserReply>(DYJYNewUserReply.class, activity) {
                        @Override
                        public void onSuccess(Response response, DYJYNewUserReply reply) {
                            if (reply != null) {
                                boolean isBind = "true".equals(reply.success);
                            }
                        }

                        @Override
                        public void onFinished() {
                            // The main screen is launched from onFinished, not onSuccess, so
                            // opening it does not depend on the reply's success field.
                            Intent intent = new Intent(activity, DYJYMainActivity.class);
                            activity.startActivity(intent);
                        }
                    };
                    DYJYApiMgr.dealDYJYNewUser(response);
                }
                else {
                    ToastUtil.toastShort("您的访问权限不足，请联系管理员进行党员信息补录。");
                }
            }
        });
    }

    /**
     * Follows the same loginAuto-then-checkLogin chain as startWeb, but opens the toolbar web
     * activity with no id or keyboard extras and no cadre check.
     */
    private static void startJNDF(Activity activity, final AppsItemEntity entity) {
        final Intent intent = new Intent(activity, AppsCommonToolBarWebActivity.class);
        intent.putExtra("title", entity.title);
        intent.putExtra("url", entity.url);
        intent.putExtra("isneedlogin", entity.isNeedLogin);

        if (entity.isNeedLogin) {
            LoginMgr.loginAuto(activity, new LoginMgr.OnFinishListener() {
                @Override
                public void onFinished(boolean isLogin, boolean isNeedLogin, String reason) {
                    LoginMgr.checkLogin(isLogin,activity, new OnLoginListener() {
                        @Override
                        public void onLogin() {
                            activity.startActivity(intent);
                        }
                    });
                }
            });
        }
        else {
            activity.startActivity(intent);
        }
    }

    private static void startSDEZB(final Activity activity) {
        final Intent intent = new Intent(activity,NewEBranchMainActivity.class);
        // Requires login, then asks the server whether the user's branch is opened. Only a
        // successful reply opens NewEBranchMainActivity; an error shows the not-opened toast
        // instead.
        LoginMgr.checkLogin(activity, new OnLoginListener() {
            @Override
            public void onLogin() {
                ZResponse<CommonReplyState85> resp = new ZResponse<CommonReplyState85>(CommonReplyState85.class, activity, "正在加载……") {
                    @Override
                    public void onSuccess(Response response, CommonReplyState85 commonReply) {
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.toastShort("当前党支部未开通，请联系支部管理员！");
                    }
                };
                EBranchApiMgr.getDredgeStatus(resp);
            }
        });
    }

    private static void startZXDC(Activity activity) {
        // Opens the survey screen directly, with no login check.
        activity.startActivity(new Intent(activity,SurveyActivity.class));
    }

    private static void startDYYJFK(Activity activity) {
        final Intent intent = new Intent(activity, PartyFeedBackActivity.class);
        // Login is required; the feedback screen opens only from the onLogin callback.
        LoginMgr.checkLogin(activity, new OnLoginListener() {
            @Override
            public void onLogin() {
                activity.startActivity(intent);
            }
        });
    }

    private static void startSZTSG(Activity activity) {
        //数字图书馆
        final Intent intent = new Intent(activity, NewToolBarWebActivity.class);
        // Title and url are fixed here, so the tapped entity's own title and url are ignored for
        // both SZTSG and DJSW. isshowclose is set to true.
        intent.putExtra("title", "党建书屋");
        intent.putExtra("url", "https://wk.bookan.com.cn/index.php?op=Authentication.redirect&id=YOUR_BOOKAN_ID");
        intent.putExtra("isneedlogin", false);
        intent.putExtra("isshowclose", true);
        activity.startActivity(intent);
    }

    //RQGS 页面
    private static void startRQGS(Activity activity) {
        ActivityUtil.startActivity(activity, RQGSActivity.class);
    }

    //政策法规库
    private static void startZCFG(Activity activity) {
        ActivityUtil.startActivity(activity, ZCFGKActivity.class);
    }

    //“第一书记”
    public static void startDYSJ(final Activity activity, AppsItemEntity entity) {
        try {
            // The package name is fixed, not taken from the entity. Any exception while launching
            // it opens the in-app download page and shows a toast asking the user to install the
            // app.
            AppUtil.startOtherApp(activity, "com.mec.province.dysj.platform");
        }
        catch (Exception e) {
            Intent intent = new Intent(activity, DownLoadWebActivity.class);
            intent.putExtra("title", "下载");
            intent.putExtra("url", "http://dysj.province-portal.example/static/page/downapp.html");
            activity.startActivity(intent);
            ToastUtil.toastShort("\"第一书记\"没有安装，请先下载安装");
        }
    }

    public static void startXXJS(final Activity activity) {
        ActivityUtil.startActivity(activity, CompetitionActivity.class);
    }

    //应用中心item
    public static ArrayList<AppsItemEntity> getAllItems() {
        // Returns a new list of eight entities on every call, in the order of the blocks that call
        // apps.add. temp is reassigned in each block, so every added entity is a distinct object.
        ArrayList<AppsItemEntity> apps = new ArrayList<>();
        AppsItemEntity temp = new AppsItemEntity();
        {
            //未加入列表
            temp = new AppsItemEntity();
            temp.appId = "XXDT";
            temp.title = "学习答题";
            temp.url = "https://gbxx.province-portal.example/app";
            temp.iconDrawable = R.drawable.icon_xxdt_app;
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "XXQG";
            temp.title = "学习强国";
            temp.url = "https://h5.xuexi.cn/page/download.html";
            temp.iconDrawable = R.drawable.icon_xxqg_app;
            // Only this entry carries an androidThird package name, which startXXQG needs to
            // launch the external app.
            AppsItemEntity.AndroidThirdBean androidThirdBean = new AppsItemEntity.AndroidThirdBean();
            androidThirdBean.bundleId = "cn.xuexi.android";
            temp.androidThird = androidThirdBean;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "XJPXSX";
            temp.title = "习近平新思想";
            temp.url = "http://www.12371.cn/special/xxzd/jh/";
            temp.iconDrawable = R.drawable.icon_xjpxsx_app;
            temp.isNeedLogin = false;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "DSJY";
            temp.title = "党史教育";
            temp.url = "http://www.12371.cn/dsxx/";
            temp.iconDrawable = R.drawable.icon_dsxx_app;
            temp.isNeedLogin = false;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "DYJY";
            temp.title = "党员教育";
            temp.url = "https://gbxx.province-portal.example/app";
            temp.iconDrawable = R.drawable.icon_dyjy_app;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "GBJY";
            temp.title = "干部学习";
            temp.url = "https://gbxx.province-portal.example/app";
            temp.iconDrawable = R.drawable.icon_app_item_gbxx_selector;
            apps.add(temp);
        }
        {
            //未加入列表
            temp = new AppsItemEntity();
            temp.appId = "SWGK";
            temp.title = "三务公开";
            temp.url = "http://swgk.city-portal.example/sanwu_phone/mobile.jsp";
            temp.iconDrawable = R.drawable.icon_app_swgk;
            temp.isNeedLogin = false;
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "WDEZB";
            temp.title = "我的e支部";
            temp.url = "https://gbxx.province-portal.example/app";
            temp.iconDrawable = R.drawable.icon_app_ezb;
            apps.add(temp);
        }

        {
            temp = new AppsItemEntity();
            temp.appId = "DJSW";
            temp.title = "党建书屋";
            temp.url = "https://gbxx.province-portal.example/app";
            temp.iconDrawable = R.drawable.icon_djsw_app;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "ZCFGK";
            temp.title = "政策法规库";
            temp.url = "https://gbxx.province-portal.example/app";
            temp.iconDrawable = R.drawable.icon_zcfgk_app;
            apps.add(temp);
        }
        return apps;
    }

    public static ArrayList<AppsItemEntity> getOtherItems() {
        // Returns five new entities, appended only when getMyItems is called with ISADDOTHER true.
        // None of their appIds has its own branch in onItemClick, so they all open through
        // startWeb.
        ArrayList<AppsItemEntity> apps = new ArrayList<>();
        //只占位

        AppsItemEntity temp = new AppsItemEntity();
        {
            temp = new AppsItemEntity();
            temp.appId = "KSHGL";
            temp.title = "可视化管理";
            temp.url = "http://ksh.city-portal.example:93/#/meetinglist";
            temp.iconDrawable = R.drawable.icon_app_keshihua;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "ZZSHGL";
            temp.title = "组织生活管理";
            temp.url = "http://ksh.city-portal.example:93/#/orglist";
            temp.iconDrawable = R.drawable.icon_app_zuzhi;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "HYZB";
            temp.title = "会议直播";
            temp.url = "http://ksh.city-portal.example:93/#/liveBroadcast";
            temp.iconDrawable = R.drawable.icon_app_zhibo;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "JFLH";
            temp.title = "积分量化";
            temp.url = "http://ksh.city-portal.example:93/#/IntegralQuantization";
            temp.iconDrawable = R.drawable.icon_app_jifen;
            apps.add(temp);
        }
        {
            temp = new AppsItemEntity();
            temp.appId = "DKTSP";
            temp.title = "大课堂视频";
            temp.url = "http://ksh.city-portal.example:93/#/classroom";
            temp.iconDrawable = R.drawable.icon_app_daketang;
            apps.add(temp);
        }

        return apps;
    }

    /**
     * Run by LoginMgr.checkLogin, either at once when the user is already logged in or after
     * LoginActivity returns RESULT_OK. It is not called when the login screen returns any other
     * result.
     */
    public interface OnLoginListener
    {
        void onLogin();
    }
}
