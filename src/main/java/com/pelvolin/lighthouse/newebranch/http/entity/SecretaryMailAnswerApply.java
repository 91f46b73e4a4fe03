/*
 * Request for a secretary's reply: mail id, version, answering user, text and an address.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 书记回复 请求参数
 */
public class SecretaryMailAnswerApply {

    public String answerAddr;
    public String answerContent;
    public String answerUserId;
    public String mailId;
    public String version;
}
