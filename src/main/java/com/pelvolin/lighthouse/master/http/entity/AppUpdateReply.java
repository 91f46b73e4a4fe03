/*
 * Besides the flags, it carries the offered version_name, the message text update_meg and
 * download_url; all fields are strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * 检查新版本返回, is_update/is_forceupdate 为 "1" 时表示有更新/强制更新
 */
public class AppUpdateReply extends BaseReplyBeanMaster {
    public String is_update;
    public String is_forceupdate;
    public String version_name;
    public String update_meg;
    public String download_url;
}
