/*
 * Builds the user-facing texts passed to the ZHttp error callbacks.
 */
package com.pelvolin.frame.http.response;

/**
 * ZHttp 回调中使用的提示文字
 */
public final class ZHttpMsg {

    /** 网络失败（错误码 0）时的提示 */
    public static final String NETWORK_ERROR = "网络连接失败，请检查网络";

    /** 204 无数据时的提示 */
    public static final String NO_DATA = "暂无数据";

    private ZHttpMsg() {
    }

    /**
     * 回复体无法转换成回复对象时的提示
     */
    public static String jsonError(int code) {
        return "json conversion failed, code is : " + code;
    }

    /**
     * HTTP 错误时的提示：回复体是文字时用回复体，否则按状态码给出默认提示
     */
    public static String httpError(int code, String body, String contentType) {
        // Text in the body wins unless it is blank or looks like HTML. For example, a body of "
        // bad token " gives "bad token", while an HTML error page falls through to the code-based
        // text.
        if (body != null) {
            String text = body.trim();
            boolean html = text.startsWith("<") || (contentType != null && contentType.contains("html"));
            if (text.length() > 0 && !html) {
                return text;
            }
        }
        // Only reached when the body gave no usable text.
        if (code == 204) {
            return NO_DATA;
        }
        return "请求失败，错误码：" + code;
    }
}
