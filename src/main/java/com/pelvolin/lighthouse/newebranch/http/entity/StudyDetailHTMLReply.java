/*
 * Reply whose data is a single string holding the note detail HTML.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 心得体会详情页（HTML）
 */
public class StudyDetailHTMLReply extends BaseReplyBean85 {

    public String data;
}
