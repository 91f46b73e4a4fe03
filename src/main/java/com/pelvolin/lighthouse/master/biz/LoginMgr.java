/*
 * Gates features behind a signed-in user and performs sign-in. checkLogin runs a callback at once
 * when UserMgr already holds a login. Otherwise it opens LoginActivity for a result and runs the
 * callback only on RESULT_OK. loginAuto posts the stored token's session to the login endpoint,
 * and loginManual posts a username and password there. Both mark the returned user with isdomain
 * "0", store it through UserMgr.login, and report the outcome through OnFinishListener.
 */
package com.pelvolin.lighthouse.master.biz;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.master.http.entity.LoginInfoApply;

import okhttp3.Response;

//登陆相关处理
public class LoginMgr
{
    //如果没有登陆 要求跳转到登陆界面
    public static boolean checkLogin(Activity activity, final AppsItemMgr.OnLoginListener listener) {
        // Defaults isLogin to true, so an existing login is honoured.
        return checkLogin(true, activity, listener);
    }

    //如果没有登陆 要求跳转到登陆界面
    //isLogin为false时，即使已登录也跳转到登陆界面
    public static boolean checkLogin(boolean isLogin, Activity activity, final AppsItemMgr.OnLoginListener listener) {
        // When isLogin is false, the existing-login shortcut is skipped and the login screen
        // always opens. activity must be a BaseFrameActivity, or the cast below throws
        // ClassCastException.
        if (isLogin && UserMgr.isLogin()) {  //登陆了的直接跳到想去的页面
            listener.onLogin();
            return true;
        }
        else {   //没登陆的跳到登陆页面
            Intent intent = new Intent(activity, LoginActivity.class);
            ((BaseFrameActivity) activity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener()
            {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onLogin();
                    }
                }
            });
            // true means the callback already ran synchronously. false means it may run later, or
            // not at all.
            return false;
        }
    }

    public static void loginAuto(OnFinishListener listener) {
        // Delegates with a null activity, so no Activity is handed to the response handler.
        loginAuto(null,listener);
    }

    //被动登陆< 如请求个人信息接口返回403 >
    public static void loginAuto(Activity activity,final OnFinishListener listener) {
        String token = UserMgr.getTokenFromeFile();
        // Without a stored token, no request is sent and the listener gets (false, false, "").
        if (token != null) {//本地需要有自动登陆信息
            LoginInfoApply apply = new LoginInfoApply();
            apply.device_id = DeviceUtil.getUUID();
            ZResponse response = new ZResponse<UserInfo>(UserInfo.class, activity, "正在同步信息……") {
                @Override
                public void onSuccess(Response response, UserInfo userInfo) {
                    userInfo.isdomain = "0";
                    UserMgr.login(userInfo);
                    if (listener != null) {
                        listener.onFinished(true, true, null);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // A 403 logs the user out and reports isNeedLogin false. Other non-zero codes
                    // show a toast and report true, so a 500 gives onFinished(false, true, msg). A
                    // code of 0 shows no toast.
                    if (errorCode == 403) {
                        UserMgr.logout();
                    }
                    else if (errorCode != 0) {
                        ToastUtil.toastShort(errorMsg);
                    }
                    if(listener !=null){
                        listener.onFinished(false, errorCode != 403, errorMsg);
                    }
                }
            };
            HttpHeaderUtil.post("https://www.city-portal.example/app/login.jspx", apply, response);
        }
        else if (listener != null) {
            listener.onFinished(false, false, "");
        }
    }

    //主动登陆
    public static void loginManual(String username, String password, Activity activity, final OnFinishListener listener) {
        LoginInfoApply apply = new LoginInfoApply();
        apply.password = password;
        apply.username =  username;
        apply.device_id = DeviceUtil.getUUID();
        ZResponse response = new ZResponse<UserInfo>(UserInfo.class, activity) {
            @Override
            public void onSuccess(Response response, UserInfo userInfo) {
                userInfo.isdomain = "0";
                UserMgr.login(userInfo);
                if (listener != null) {
                    listener.onFinished(true, true, null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The base error handling runs first. The listener then always gets isNeedLogin
                // false along with the error message.
                super.onError(errorCode, errorMsg);
                if (listener != null) {
                    listener.onFinished(false, false, errorMsg);
                }
            }
        };

        ZHttp.post("https://www.city-portal.example/app/login.jspx", apply, response);
    }

    public interface OnFinishListener
    {
        /**
         * isSuccess tells whether the user was stored. isNeedLogin and msg carry the failure
         * details described in the two login methods.
         */
        void onFinished(boolean isSuccess, boolean isNeedLogin, String msg);
    }
}
