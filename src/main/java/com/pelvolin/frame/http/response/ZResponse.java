package com.pelvolin.frame.http.response;

import android.app.Activity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.util.ToastUtil;

import okhttp3.Response;

/**
 * 以 Gson 把 2xx 的回复体转换成 T 的回调。
 * <ul>
 * <li>2xx（204 除外）且能转换、T.isSuccess() 为 true：onSuccess(response, reply)</li>
 * <li>转换失败（空体、格式不符）：onError(http 状态码, "json conversion failed, code is : " + 状态码)</li>
 * <li>T.isSuccess() 为 false：onError(reply.getReplyCode(), reply.getErrorMessage())</li>
 * <li>HTTP 错误（含 204“无数据”、403“登录失效”）：onError(状态码, 回复体文字或默认提示)</li>
 * <li>网络失败：onError(0, 网络提示)</li>
 * </ul>
 * 之后总会调用 onFinished()。请求被 ZHttp.cancelRequest 取消后不再回调。
 */
public abstract class ZResponse<T extends ZReply> extends ZBaseResponse {

    public Class<T> clazz;

    public ZResponse(Class<T> clazz) {
        this(clazz, null, null);
    }

    public ZResponse(Class<T> clazz, Activity barActy) {
        this(clazz, barActy, null);
    }

    public ZResponse(Class<T> clazz, Activity barActy, String barMsg) {
        super(barActy, barMsg);
        this.clazz = clazz;
    }

    public abstract void onSuccess(Response response, T reply);

    /**
     * 默认提示错误信息
     */
    public void onError(int code, String msg) {
        ToastUtil.toastShort(msg);
    }
}
