package com.pelvolin.lighthouse.common.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 门户（master）后台回复的基类。
 * 回复形式：平铺的 JSON 对象，字段即子类的 public 字段（如 {user_id, username, …}、{data: true}）；
 * 失败由 HTTP 状态码表示（403 登录失效，其它错误的回复体为提示文字），所以 2xx 回来的对象都算成功。
 * 本类不声明字段，子类可以自由声明 message 等字段。
 */
public class BaseReplyBeanMaster implements ZReply {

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
