/*
 * Sends HTTP requests through ZHttp with a common header map attached to every call. Each public
 * overload picks the matching ZHttp method (GET, form POST, JSON POST or file upload) and passes a
 * fresh map from getCommonHeader. That map is rebuilt for every request from the current user
 * hash, the device values cached in the "SystemInfo" preferences and the current clock. All the
 * signature headers and the "time" header come from one reading of System.currentTimeMillis, so
 * they agree within a request. Each overload returns whatever its ZHttp call returns.
 */
package com.pelvolin.lighthouse.competition.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.MD5Util;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComHttpHeaderUtil {

    public static String get(String url, ZStringResponse response) {
        return ZHttp.getWithHeader(url, getCommonHeader(), response);
    }

    public static String get(String url, Map<String, String> paramMap, ZStringResponse response) {
        return ZHttp.getWithHeader(url, getCommonHeader(), paramMap, response);
    }

    public static String get(String url, Object paramObj, ZStringResponse response) {
        return ZHttp.getWithHeader(url, getCommonHeader(), paramObj, response);
    }

    public static <T extends ZReply> String get(String url, ZResponse<T> response) {
        return ZHttp.getWithHeader(url, getCommonHeader(), null, response);
    }

    public static <T extends ZReply> String get(String url, Map<String, String> paramMap, ZResponse<T> response) {
        return ZHttp.getWithHeader(url, getCommonHeader(), paramMap, response);
    }

    public static <T extends ZReply> String get(String url, Object paramObj, ZResponse<T> response) {
        return ZHttp.getWithHeader(url, getCommonHeader(), paramObj, response);
    }

    public static String post(String url, Map<String, String> paramMap, ZStringResponse response) {
        return ZHttp.postWithHeader(url, getCommonHeader(), paramMap, response);
    }

    public static String post(String url, Object paramObj, ZStringResponse response) {
        return ZHttp.postWithHeader(url, getCommonHeader(), paramObj, response);
    }

    //表单
    public static <T extends ZReply> String post(String url, Map<String, String> paramMap, ZResponse<T> response) {
        return ZHttp.postWithHeader(url, getCommonHeader(), paramMap, response);
    }

    //表单
    public static <T extends ZReply> String post(String url, Object paramObj, ZResponse<T> response) {
        return ZHttp.postWithHeader(url, getCommonHeader(), paramObj, response);
    }

    //json 请求
    public static <T extends ZReply> String postJson(String url, Object paramObj, ZResponse<T> response) {
        return ZHttp.postJsonWithHeader(url, getCommonHeader(), paramObj, response);
    }

    //单个文件
    public static <T extends ZReply> String uploadFile(String url, String fileType, File file, ZResponse<T> response) {
        // Wraps the single file in a one-entry map, keyed by fileType, which is the key ZHttp
        // receives for this file.
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put(fileType, file);
        return ZHttp.uploadFileWithHeadr(url, getCommonHeader(), fileMap, response);
    }

    /**
     * Builds a new LinkedHashMap on every call, so headers go out in insertion order and nothing
     * is shared between requests.
     */
    private static LinkedHashMap<String, String> getCommonHeader() {
        String user_hash = UserMgr.getHash();
        // Read once, so every signature below and the "time" header use the same instant.
        long time = System.currentTimeMillis();

        // These values come from preferences, not from the device. Any key that was never stored
        // is sent as an empty string, except version, which falls back to "1343".
        SharedPreferences sharedPreferences = BaseApp.APP_CONTEXT.getSharedPreferences("SystemInfo", Context.MODE_PRIVATE);
        String brand = sharedPreferences.getString("brand", "");// 手机品牌
        String model = sharedPreferences.getString("model", "");// 手机型号
        String os_ver = sharedPreferences.getString("os_ver", "");// 手机系统版本
        String version = sharedPreferences.getString("version", "1343");// app版本号
        String versionname = sharedPreferences.getString("versionname", "");// app版本名
        String screen_width = sharedPreferences.getString("screen_width", "");// 屏幕分辨率宽度
        String screen_height = sharedPreferences.getString("screen_height", "");// 屏幕分辨率高度
        String serial_no = sharedPreferences.getString("serial_no", "");// 手机的唯一标识码

        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        // When there is no hash, the header is left out entirely rather than sent empty.
        if (user_hash != null) {
            headers.put("user_hash", user_hash);
        }

        headers.put("device-name", brand);//手机品牌
        headers.put("system-type", "android");//手机系统
        headers.put("device-model", model);//型号
        headers.put("version-name", versionname);
        headers.put("version-code", version);
        headers.put("system-version", os_ver);//Android系统版本
        headers.put("screen_width", screen_width);//屏幕宽度
        headers.put("screen_height", screen_height);//屏幕高度
        headers.put("serial_no", serial_no);//唯一标识码

        //加签名
        headers.put("anc", MD5Util.getMD5Str(version + (time - 9517))); //普通签名
        // Each signature, including anc above, is the MD5 of a value concatenated with the time
        // minus a fixed offset. The parentheses make the subtraction happen before concatenation.
        // Example: version "1343" with time 1000000 hashes the string "1343990483". If an App
        // field is null, concatenation yields "null" followed by the number.
        headers.put("a1", MD5Util.getMD5Str(App.sysSpecial + (time - 13212))); //系统特征
        headers.put("a2", MD5Util.getMD5Str(App.blueTooth + (time - 14334))); //蓝牙
        headers.put("a3", MD5Util.getMD5Str(App.apkFeature + (time - 15456))); //apk特征
        headers.put("a4", MD5Util.getMD5Str(App.goldFish + (time - 16578))); //金鱼特征
        headers.put("a5", MD5Util.getMD5Str(App.debugger + (time - 17690))); //调试器特征

        // Carries the same millisecond value that every offset above was subtracted from, so the
        // signatures can be recomputed from the headers.
        headers.put("time", String.valueOf(time));
        return headers;
    }
}
