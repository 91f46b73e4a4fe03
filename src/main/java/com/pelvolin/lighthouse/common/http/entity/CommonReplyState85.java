package com.pelvolin.lighthouse.common.http.entity;

/**
 * "85" 后台操作结果。后台对添加、删除、记录学时等操作的回复体为 true，
 * 各 ApiMgr 收到 "true" 时自己构造本对象（success = true）交给调用者；
 * 直接按 JSON 读取时形式为 {success: true|false}。
 */
public class CommonReplyState85 extends BaseReplyBean85 {

    public boolean success;
}
