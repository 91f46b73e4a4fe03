/*
 * Upload result; only file_url is added to the shared reply base fields.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * 上传文件返回, file_url 为文件地址
 */
public class UploadFileReply extends BaseReplyBeanMaster {
    public String file_url;
}
