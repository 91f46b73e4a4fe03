/*
 * Keeps the logged-in user in one static field and mirrors the login tokens into a private
 * preferences file, so the in-memory getters and the file-backed getters read different stores.
 * login writes the tokens to the file, then sets the field, then reports sign-in to analytics;
 * logout removes the tokens, clears the field, drops the saved login city and reports sign-off.
 * The field is lost with the process while the file remains, so after a restart the file token
 * getters can still return values while getCurUserInfo returns null until login runs again. Field
 * getters return an empty string when no user is set.
 */
package com.pelvolin.lighthouse.master.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.lighthouse.common.util.AnalyzeUtil;
import com.pelvolin.lighthouse.master.entity.UserInfo;

/**
 * 用户信息管理, 包括登录、登出、获取用户信息等
 */

public class UserMgr {

    /**
     * Set only by login and cleared by resetUserInfo and logout; null means nobody is logged in.
     */
    private static UserInfo curUserInfo;

    public static UserInfo getCurUserInfo() {
        return curUserInfo;
    }

    public static void resetUserInfo() {
        UserMgr.curUserInfo = null;
    }

    /**
     * @return 是否已经登录
     */
    public static boolean isLogin() {
        // Requires isdomain to be exactly "0"; a user with "1" counts as a masses login instead,
        // and any other value counts as neither.
        return UserMgr.curUserInfo != null && "0".equals(UserMgr.curUserInfo.isdomain);
    }

    public static boolean isMassesLogin() {
        return UserMgr.curUserInfo != null && "1".equals(UserMgr.curUserInfo.isdomain);
    }

    /**
     * 在appFinish时手动调用此方法
     */
    public static void appFinish() {
        // Only reports sign-off; unlike logout it leaves the user and the saved tokens in place.
        AnalyzeUtil.onProfileSignOff();
    }

    /**
     * 执行一些登出操作
     * 清除本地登录信息
     */
    public static void logout() {
        removeUserInfoFromeFile();
        resetUserInfo();
        // Only login_city is removed here; login_name and location_city stay in the file after
        // logout.
        removeLoginCity();
        AnalyzeUtil.onProfileSignOff();
    }

    public static void login(UserInfo userInfo) {
        // userInfo must be non-null, since its username is read after saving.
        saveUserInfoToFile(userInfo);
        UserMgr.curUserInfo = userInfo;

        AnalyzeUtil.onProfileSignIn(userInfo.username);
    }

    /**
     * 获取当前用户的orgId
     */
    public static String getOrgId() {
        // An empty string is returned only when no user is set; a set user whose field is null
        // gives null.
        return curUserInfo == null ? "" : curUserInfo.org_id;
    }

    /**
     * 获取当前用户的orgCode
     */
    public static String getOrgCode() {
        return curUserInfo == null ? "" : curUserInfo.org_code;
    }

    public static String getName() {
        return curUserInfo == null ? "" : curUserInfo.name;
    }

    /**
     * 获取支部名称
     */
    public static String getBranchName() {
        return curUserInfo == null ? "" : curUserInfo.branch;
    }

    /**
     * 获取当前用户id
     */
    public static String getUserId() {
        return curUserInfo == null ? "" : curUserInfo.user_id;
    }

    /**
     * 获取当前用户名
     */
    public static String getUserName() {
        return curUserInfo == null ? "" : curUserInfo.username;
    }

    /**
     * 获取当前用户头像URL
     */
    public static String getUserImage() {
        return curUserInfo == null ? "" : curUserInfo.user_img;
    }

    /**
     * 获取sso_access_token
     */
    public static String getSSOAccessToken() {
        return curUserInfo == null ? "" : curUserInfo.token_sso_access;
    }

    /**
     * 获取hash
     */
    public static String getHash() {
        return curUserInfo == null ? "" : curUserInfo.hash;
    }

    public static String getPhone() {
        return curUserInfo == null ? "" : curUserInfo.phone;
    }

    /**
     * 获取用户身份证号hash
     */
    public static String getIdCardHash() {
        return curUserInfo == null ? "" : curUserInfo.idCardHash;
    }

    /**
     * 获取干部学习后台的id, 角色为ROLE_LEADER时才要填写
     */
    public static String getGBXXUserId() {
        // Returns the userId of the first role named ROLE_LEADER; with no such role, no roles or
        // no user it returns an empty string.
        if (curUserInfo != null && curUserInfo.roles != null) {
            for (UserInfo.Role role : curUserInfo.roles) {
                if ("ROLE_LEADER".equals(role.roleName)) {
                    return role.userId;
                }
            }
        }

        return "";
    }

    public static boolean isHasGBXXPermission() {
        // Uses the same ROLE_LEADER test as getGBXXUserId, so this is true exactly when that
        // method finds a leader role.
        if (curUserInfo != null && curUserInfo.roles != null) {
            for (UserInfo.Role role : curUserInfo.roles) {
                if ("ROLE_LEADER".equals(role.roleName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHasDYJYPermission() {
        if (curUserInfo != null && curUserInfo.roles != null) {
            for (UserInfo.Role role : curUserInfo.roles) {
                // Roles are matched by their exact, case-sensitive name.
                if ("ROLE_PARTYER".equals(role.roleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 正式版预发布版本
     */
    public static boolean isPrepare() {
        // True only when domain_type is the string "2".
        return UserMgr.curUserInfo != null && "2".equals(UserMgr.curUserInfo.domain_type);
    }

    /**
     * 将登录token保存到本地文件
     */
    private static void saveUserInfoToFile(UserInfo userInfo) {
        if (userInfo != null) {
            // commit writes synchronously, so the tokens are on disk before login sets the
            // in-memory user; a null userInfo writes nothing.
            SharedPreferences.Editor editor = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit();
            editor.putString("login_token", userInfo.token);
            editor.putString("token_sso_access", userInfo.token_sso_access);
            editor.putString("token_sso_refresh", userInfo.token_sso_refresh);
            editor.commit();
        }
    }

    private static void removeUserInfoFromeFile() {
        SharedPreferences.Editor editor = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit();
        editor.remove("login_token");
        editor.remove("token_sso_access");
        editor.remove("token_sso_refresh");
        editor.commit();
    }

    public static String getSSOAccessTokenFromeFile() {
        // Reads the file, not the in-memory user, so the result can differ from getSSOAccessToken
        // and is null, not an empty string, when absent.
        return BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("token_sso_access", null);
    }

    public static String getSSORefreshTokenFromeFile() {
        return BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("token_sso_refresh", null);
    }

    public static String getTokenFromeFile() {
        return BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("login_token", null);
    }

    /**
     * 获取当前登录用户的用户名
     */
    public static String getLoginName() {
        return BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("login_name", null);
    }

    public static void putLoginName(String loginName) {
        // apply saves in the background, unlike the commit used for tokens and removals.
        BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit().putString("login_name", loginName).apply();
    }

    public static String getLocationCity() {
        return BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("location_city", null);
    }

    public static void putLocationCity(String city) {
        BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit().putString("location_city", city).apply();
    }

    public static String getLoginCity() {
        return BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("login_city", null);
    }

    public static void putLoginCity(String city) {
        BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit().putString("login_city", city).apply();
    }

    public static void removeLoginCity() {
        SharedPreferences.Editor editor = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit();
        editor.remove("login_city");
        editor.commit();
    }

    public static void removeLoginName() {
        SharedPreferences.Editor editor = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).edit();
        editor.remove("login_name");
        editor.commit();
    }
}
