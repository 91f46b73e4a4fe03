/*
 * Maps ZReply's three queries onto the code and msg fields, which each reply class in this package
 * inherits before adding its own data field.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 博看接口回复的基类：{code, msg, data}，code 为 0 时表示成功
 */
public class BookanBaseReply implements ZReply {
    public int    code;
    public String msg;

    @Override
    public int getReplyCode() {
        return code;
    }

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String getErrorMessage() {
        return msg;
    }
}
