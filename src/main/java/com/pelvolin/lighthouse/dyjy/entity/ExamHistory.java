/*
 * greenDAO entity that stores a user's unfinished exam: start time, remaining time and the chosen
 * answers in a single content string. A no-arg constructor with plain getters and setters lets
 * greenDAO read and fill the rows.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 考试缓存：未交卷的考试的开始时间、剩余时间和已选答案（id为试题id）
 */
@Entity
public class ExamHistory {

    /**
     * Primary key, so saving again with the same id targets the same row.
     */
    @Id
    public long id;
    public String userId;
    public long startTime;
    /**
     * All answers are kept in one string, so the caller has to encode and decode them.
     */
    public String content;
    public long millisUntilFinishedTime;

    public ExamHistory() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMillisUntilFinishedTime() {
        return this.millisUntilFinishedTime;
    }

    public void setMillisUntilFinishedTime(long millisUntilFinishedTime) {
        this.millisUntilFinishedTime = millisUntilFinishedTime;
    }
}
