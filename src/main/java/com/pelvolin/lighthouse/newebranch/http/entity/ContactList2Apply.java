package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

/**
 * 根据 hash 查询用户信息 请求参数
 */
public class ContactList2Apply {

    public List<String> hashs;
}
