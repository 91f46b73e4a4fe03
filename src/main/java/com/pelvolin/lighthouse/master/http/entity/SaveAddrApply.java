/*
 * Pairs an address string with the device id that reports it.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 上报定位地址
 */
public class SaveAddrApply {
    public String address;
    public String device_id;
}
