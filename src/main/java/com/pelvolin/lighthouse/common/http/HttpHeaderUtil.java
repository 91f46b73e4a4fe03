/*
 * Forwards GET, form POST, JSON POST and file-upload calls to ZHttp's header-taking variants,
 * building a fresh header map from the token that UserMgr has stored. Each method returns whatever
 * string ZHttp returns. The overloads differ only in their parameters and in whether the callback
 * is a typed ZResponse or a ZStringResponse.
 */
package com.pelvolin.lighthouse.common.http;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带公共请求头的 ZHttp 请求：已登录（本地存有 token）时带上请求头 token。
 */
public class HttpHeaderUtil {

    /**
     * Passes null params; otherwise this is the same as the three-argument GET.
     */
    public static <T extends ZReply> String get(String url, ZResponse<T> response) {
        return ZHttp.getWithHeader(url, getHeader(), null, response);
    }

    public static String get(String url, ZStringResponse response) {
        return ZHttp.getWithHeader(url, getHeader(), null, response);
    }

    //参数为 Map 或 bean
    public static <T extends ZReply> String get(String url, Object params, ZResponse<T> response) {
        return ZHttp.getWithHeader(url, getHeader(), params, response);
    }

    public static String get(String url, Object params, ZStringResponse response) {
        return ZHttp.getWithHeader(url, getHeader(), params, response);
    }

    //表单
    public static <T extends ZReply> String post(String url, Object params, ZResponse<T> response) {
        return ZHttp.postWithHeader(url, getHeader(), params, response);
    }

    //json 请求
    public static <T extends ZReply> String postJson(String url, Object body, ZResponse<T> response) {
        return ZHttp.postJsonWithHeader(url, getHeader(), body, response);
    }

    //单个文件，表单名为 fileKey
    public static <T extends ZReply> String uploadFile(String url, String fileKey, File file, ZResponse<T> response) {
        // The single file is put into a one-entry map under fileKey so it goes through the same
        // ZHttp upload call as uploadFiles.
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put(fileKey, file);
        return ZHttp.uploadFileWithHeadr(url, getHeader(), fileMap, response);
    }

    //多个文件及参数
    public static <T extends ZReply> String uploadFiles(String url, Map<String, File> files, Map<String, String> params, ZResponse<T> response) {
        return ZHttp.uploadFileWithHeadr(url, getHeader(), files, params, response);
    }

    private static Map<String, String> getHeader() {
        Map<String, String> headers = new LinkedHashMap<>();
        // Read on every request, so a token saved or removed takes effect on the next call. With
        // no token the header map is empty.
        String token = UserMgr.getTokenFromeFile();
        if (token != null) {
            headers.put("token", token);
        }
        return headers;
    }
}
