/*
 * Profile update carrying name, the user image address user_img and phone.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 修改个人信息
 */
public class UserDetailApply {
    public String name;
    public String user_img;
    public String phone;
}
