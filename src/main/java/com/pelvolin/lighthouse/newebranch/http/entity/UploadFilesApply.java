/*
 * Upload result: the inherited base reply plus a list of file entries, each carrying only an
 * address string.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 上传文件结果
 */
public class UploadFilesApply extends BaseReplyBean85 {

    public List<FilesBean> files;

    public static class FilesBean {
        public String address;
    }
}
