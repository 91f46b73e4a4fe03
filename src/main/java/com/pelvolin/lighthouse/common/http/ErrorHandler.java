package com.pelvolin.lighthouse.common.http;

import android.text.TextUtils;

import com.pelvolin.frame.http.response.ZHttpMsg;
import com.pelvolin.frame.http.response.ZResponse;

/**
 * 把 ZStringResponse.onError(code, call, e) 的错误转给 ZResponse.onError(code, msg)，
 * 与 ZHttp 直接回调 ZResponse 时的错误码和提示一致：网络失败为 0 和网络提示，
 * HTTP 错误（204、403 等）为状态码和回复体文字（或默认提示）。
 */
public class ErrorHandler {

    public static void handleError(Exception e, int code, ZResponse zResponse) {
        if (zResponse == null) {
            return;
        }
        String msg;
        if (code == 0 || e == null || TextUtils.isEmpty(e.getMessage())) {
            msg = code == 0 ? ZHttpMsg.NETWORK_ERROR : ZHttpMsg.httpError(code, null, null);
        } else {
            msg = e.getMessage();
        }
        zResponse.onError(code, msg);
    }
}
