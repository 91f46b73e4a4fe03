package com.pelvolin.frame.http.response;

import android.app.Activity;

import com.pelvolin.frame.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 以字符串返回回复体的回调。2xx（204 除外）：onSuccess(response, 回复体)；
 * HTTP 错误（含 204、403）：onError(状态码, call, 异常，其 message 为回复体文字或默认提示)；
 * 网络失败：onError(0, call, 异常)。之后总会调用 onFinished()。
 */
public abstract class ZStringResponse extends ZBaseResponse {

    public ZStringResponse() {
    }

    public ZStringResponse(Activity barActy, String barMsg) {
        super(barActy, barMsg);
    }

    public abstract void onSuccess(Response response, String body);

    /**
     * 默认提示错误信息
     */
    public void onError(int code, Call call, Exception e) {
        ToastUtil.toastShort(code == 0 || e == null ? ZHttpMsg.NETWORK_ERROR : e.getMessage());
    }
}
