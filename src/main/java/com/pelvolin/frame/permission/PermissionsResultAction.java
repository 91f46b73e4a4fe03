package com.pelvolin.frame.permission;

/**
 * 权限申请的结果
 */
public abstract class PermissionsResultAction {

    /**
     * 申请的权限全部获得
     */
    public abstract void onGranted();

    /**
     * 有权限被拒绝
     *
     * @param permission 第一个被拒绝的权限
     */
    public abstract void onDenied(String permission);
}
