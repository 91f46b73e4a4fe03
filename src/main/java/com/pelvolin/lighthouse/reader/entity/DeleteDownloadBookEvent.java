package com.pelvolin.lighthouse.reader.entity;

/**
 * EventBus 事件：书架删除了已下载的图书，正在进行的下载随之停止
 */
public class DeleteDownloadBookEvent {
}
