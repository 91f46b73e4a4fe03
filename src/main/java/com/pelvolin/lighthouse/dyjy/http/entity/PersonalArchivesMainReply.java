/*
 * Summary reply holding a fractional totalHours and two integer course counts, studiedCourse and
 * studingCourse.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 参学档案
 */
public class PersonalArchivesMainReply extends BaseReplyBean85 {
    public double totalHours;
    public int    studiedCourse;
    public int    studingCourse;
}
