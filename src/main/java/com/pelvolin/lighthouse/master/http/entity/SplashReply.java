/*
 * Holds the two splash image paths, img_url and bigimg_url, on top of the shared reply fields.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * 启动页图片, 路径相对于服务器地址
 */
public class SplashReply extends BaseReplyBeanMaster {
    public String img_url;
    public String bigimg_url;
}
