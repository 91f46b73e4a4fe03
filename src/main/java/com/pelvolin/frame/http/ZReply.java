package com.pelvolin.frame.http;

/**
 * 服务器回复的公共接口。ZResponse 把 2xx 的回复体转换成实现此接口的对象，
 * isSuccess() 为 false 时不回调 onSuccess，而是以 getReplyCode()/getErrorMessage() 回调 onError。
 */
public interface ZReply {

    /**
     * 回复中的状态码
     */
    int getReplyCode();

    /**
     * 回复是否表示成功
     */
    boolean isSuccess();

    /**
     * 失败时的提示信息
     */
    String getErrorMessage();
}
