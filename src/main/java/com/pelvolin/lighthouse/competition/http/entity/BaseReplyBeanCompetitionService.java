/*
 * Maps the quiz API's code field onto ZReply: the reply code is code itself, success means exactly
 * 200, and msg is the error text. For example, code 500 reports failure with msg as its message.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 竞赛答题（quiz-api）回复的基类：{code, msg, data}，code 为 200 时表示成功，
 * 其它 code 以 code/msg 回调 onError。
 */
public class BaseReplyBeanCompetitionService implements ZReply {
    public int    code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int getReplyCode() {
        return code;
    }

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String getErrorMessage() {
        return msg;
    }
}
