/*
 * Builds a one-entry header map whose "user_hash" is the UserMgr hash, or the phone number when
 * the hash is null or empty.
 */
package com.pelvolin.lighthouse.competition.util;

import android.text.TextUtils;

import com.pelvolin.lighthouse.master.biz.UserMgr;

import java.util.LinkedHashMap;

public class HeadParamsUtils {
    public static LinkedHashMap<String, String> addHeadParams() {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("user_hash", TextUtils.isEmpty(UserMgr.getHash()) ? UserMgr.getPhone() : UserMgr.getHash());
        return headers;
    }

}
