/*
 * A reading-history row: a snapshot of a ReaderResourceInfo plus the page reached and the time the
 * snapshot was taken. The constructor copies every resource field in and stamps the time.
 * newResourceInfo copies the same fields back out to reopen the resource, leaving out currentPage,
 * the timestamp and isChecked. The DAO binds and reads each column through the getters and
 * setters, and isChecked is not stored.
 */
package com.pelvolin.lighthouse.reader.entity;

import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 电子阅读浏览记录：id为阅读资源的id，currentPage为上次阅读到的页
 */
@Entity
public class ReaderHistory {

    /**
     * Taken from the resource's id rather than assigned by the database, so the history key
     * follows the resource.
     */
    @Id
    public long id;
    public String bookTypeName;
    public int resourceType;
    public String resourceId;
    public String resourceCode;
    public String resourceName;
    public int issueId;
    public int issueNo;
    public String issueName;
    public String originalCover;
    public String linkUrl;
    public String viewCount;
    public int isCollection;
    /**
     * start and count are copied unchanged from the resource and handed back by newResourceInfo.
     */
    public int start;
    public int count;
    /**
     * Supplied by the caller rather than read from the resource, and not copied back by
     * newResourceInfo.
     */
    public int currentPage;
    /**
     * Wall-clock milliseconds at construction; rows read from the database get the stored value
     * through the setter instead.
     */
    public long current_timemillis;

    /**
     * 书架编辑时是否选中，不存库
     */
    @Transient
    public boolean isChecked;

    /**
     * Needed by the DAO, which creates an empty instance and fills it through the setters.
     */
    public ReaderHistory() {
    }

    /**
     * 由阅读资源生成浏览记录，记录时间为当前时间
     */
    public ReaderHistory(ReaderResourceInfo info, int currentPage) {
        // The id is copied from info, so two records built for the same resource share a key.
        this.id = info.id;
        this.bookTypeName = info.bookTypeName;
        this.resourceType = info.resourceType;
        this.resourceId = info.resourceId;
        this.resourceCode = info.resourceCode;
        this.resourceName = info.resourceName;
        this.issueId = info.issueId;
        this.issueNo = info.issueNo;
        this.issueName = info.issueName;
        this.originalCover = info.originalCover;
        this.linkUrl = info.linkUrl;
        this.viewCount = info.viewCount;
        this.isCollection = info.isCollection;
        this.start = info.start;
        this.count = info.count;
        this.currentPage = currentPage;
        // Stamped only here; changing currentPage on an existing record does not refresh it unless
        // setCurrent_timemillis is called.
        this.current_timemillis = System.currentTimeMillis();
    }

    /**
     * 由浏览记录还原阅读资源，用于再次打开
     */
    public ReaderResourceInfo newResourceInfo() {
        // A fresh object on each call, so changing it does not alter this record.
        ReaderResourceInfo info = new ReaderResourceInfo();
        info.id = id;
        info.bookTypeName = bookTypeName;
        info.resourceType = resourceType;
        info.resourceId = resourceId;
        info.resourceCode = resourceCode;
        info.resourceName = resourceName;
        info.issueId = issueId;
        info.issueNo = issueNo;
        info.issueName = issueName;
        info.originalCover = originalCover;
        info.linkUrl = linkUrl;
        info.viewCount = viewCount;
        info.isCollection = isCollection;
        info.start = start;
        info.count = count;
        return info;
    }

    /**
     * The primitive long means a key always exists; 0 is a storable id.
     */
    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookTypeName() {
        return this.bookTypeName;
    }

    public void setBookTypeName(String bookTypeName) {
        this.bookTypeName = bookTypeName;
    }

    public int getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceCode() {
        return this.resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getIssueId() {
        return this.issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public int getIssueNo() {
        return this.issueNo;
    }

    public void setIssueNo(int issueNo) {
        this.issueNo = issueNo;
    }

    public String getIssueName() {
        return this.issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getOriginalCover() {
        return this.originalCover;
    }

    public void setOriginalCover(String originalCover) {
        this.originalCover = originalCover;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getViewCount() {
        return this.viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public int getIsCollection() {
        return this.isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getStart() {
        return this.start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public long getCurrent_timemillis() {
        return this.current_timemillis;
    }

    /**
     * Called by the DAO when loading, which is why loaded rows keep their original timestamp.
     */
    public void setCurrent_timemillis(long current_timemillis) {
        this.current_timemillis = current_timemillis;
    }
}
