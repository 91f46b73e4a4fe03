/*
 * Builds requests for a channel list and a paged news search and sends them to the server, handing
 * results to the caller's response handler.
 */
package com.pelvolin.lighthouse.master.biz;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.http.entity.ChannelListApply;
import com.pelvolin.lighthouse.master.http.entity.ZCFGKNewsApply;

public class ZCFGKApiMgr {

    public static void requestChannelListData(ZResponse response) {
        // Sent by GET with a fresh ChannelListApply that gets no fields set here, so the caller
        // chooses nothing about the request.
        ZHttp.get("http://www.party-portal.example/app/zcfgkChannelList.jspx", new ChannelListApply(), response);
    }

    /**
     * postMethod
     */
    public static void requestNewsList(String channel_id, String query, String page, ZResponse response) {
        // Unlike the channel list, this request goes through HttpHeaderUtil.post; page, query and
        // channel are copied unchanged as strings.
        ZCFGKNewsApply apply = new ZCFGKNewsApply();
        apply.page = page;
        apply.search_text = query;
        apply.channel_id = channel_id;
        HttpHeaderUtil.post("http://www.party-portal.example/app/zcfgkNewsList.jspx", apply, response);
    }
}
