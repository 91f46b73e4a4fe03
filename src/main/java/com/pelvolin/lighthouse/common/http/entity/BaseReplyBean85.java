package com.pelvolin.lighthouse.common.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * "85" 后台（dyjy、gbxx、ebranch、newebranch）回复的基类。
 * 回复形式：没有外层包装的 JSON 对象，字段即子类的 public 字段（如 {pageNo, pageSize, count, data:[…]}）；
 * 失败由 HTTP 状态码表示（204 无数据，403 登录失效，其它为错误），所以 2xx 回来的对象都算成功。
 * 本类不声明字段，子类可以自由声明 code、msg 等字段。
 */
public class BaseReplyBean85 implements ZReply {

    @Override
    public int getReplyCode() {
        return 200;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
