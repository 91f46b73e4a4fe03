package com.pelvolin.lighthouse.master.entity;

/**
 * 高德IP定位返回, status 为 "1" 时成功
 */
public class IpLocationInfo {
    public String status;
    public String city;
}
