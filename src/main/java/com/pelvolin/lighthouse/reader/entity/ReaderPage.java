/*
 * A database row caching one reader page's server JSON together with the book and issue names,
 * keyed by a string id; the DAO binds and reads it through the getters and setters.
 */
package com.pelvolin.lighthouse.reader.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 电子阅读页面缓存：id为readerPageId，content为服务器返回的页面json
 */
@Entity
public class ReaderPage {

    @Id
    public String id;
    public String content;
    /**
     * Stored in nullable TEXT columns, so either name may come back null.
     */
    public String bookName;
    public String issueName;

    public ReaderPage() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBookName() {
        return this.bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getIssueName() {
        return this.issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }
}
