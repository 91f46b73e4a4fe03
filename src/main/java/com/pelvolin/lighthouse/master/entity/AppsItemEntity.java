/*
 * Describes one app-list entry: display data, flags for login, added state and keyboard handling,
 * and optional third-party app details in the nested AndroidThirdBean.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * 应用item
 */

public class AppsItemEntity {
    public String url;
    public String title;
    public int iconDrawable;
    public String appId;
    public boolean isNeedLogin = true;//默认需要授权
    public AndroidThirdBean androidThird;  //三方应用信息
    public boolean isAdded;
    public boolean isKeyboardListener;//是否需要设置键盘监听事件

    public static class AndroidThirdBean {
        public String appPath;
        public String bundleId;
        public String activation;
    }
}
