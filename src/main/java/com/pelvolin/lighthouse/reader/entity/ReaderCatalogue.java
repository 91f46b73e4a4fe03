/*
 * A database row caching a book's catalogue JSON and start page, keyed by a string id; its DAO
 * binds and reads the columns through these getters and setters.
 */
package com.pelvolin.lighthouse.reader.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 电子阅读目录缓存：id为readerPageId，catalogue为服务器返回的目录json，start为起始页
 */
@Entity
public class ReaderCatalogue {

    @Id
    public String id;
    public String catalogue;
    /**
     * Stored in a NOT NULL integer column, so an unset value saves as 0.
     */
    public int start;

    public ReaderCatalogue() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatalogue() {
        return this.catalogue;
    }

    public void setCatalogue(String catalogue) {
        this.catalogue = catalogue;
    }

    public int getStart() {
        return this.start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
