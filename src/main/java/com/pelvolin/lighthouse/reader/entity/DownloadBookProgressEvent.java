package com.pelvolin.lighthouse.reader.entity;

/**
 * EventBus 事件：下载进度。name 为图书的 readerPageId，progress 如 "3/10"
 */
public class DownloadBookProgressEvent {
    public String name;
    public String progress;
}
