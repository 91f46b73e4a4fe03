/*
 * A greenDAO entity of one keyword and a long timestamp, read and written by
 * ReaderSearchHistoryDao only through these getters and setters.
 */
package com.pelvolin.lighthouse.reader.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 电子阅读搜索记录（同一关键字只保存一条）
 */
@Entity
public class ReaderSearchHistory {

    @Id
    public String key;
    public long timestamp;

    /**
     * ReaderSearchHistoryDao.readEntity creates rows with this constructor, then fills them with
     * the setters.
     */
    public ReaderSearchHistory() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
