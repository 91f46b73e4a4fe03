/*
 * Detail reply for one study material: title, description, creation time as a long, and the
 * attachment's fileName alongside its filePath.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 学习资料详情（onlineClass/classmaterial/{id}），filePath 为附件相对 DYJYHttpUrl.DYJY_FUJIAN_DOWNLOAD_URL 的路径
 */
public class StudyMaterialDownloadDetailReply extends BaseReplyBean85 {
    public String studyMaterialTitle;
    public String studyMaterialDesc;
    public long   createTime;
    public String fileName;
    public String filePath;
}
