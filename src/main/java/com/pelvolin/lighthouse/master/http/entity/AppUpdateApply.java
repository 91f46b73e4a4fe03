/*
 * Current app version, sent to the server as two strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 检查新版本请求
 */
public class AppUpdateApply {
    public String version_name;
    public String version_code;
}
