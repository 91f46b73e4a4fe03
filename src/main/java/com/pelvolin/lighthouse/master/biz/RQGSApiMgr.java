/*
 * Requests one page of news for the fixed channel "1000058". The page index is passed through
 * unchanged, and the value returned by HttpHeaderUtil.get is handed back to the caller.
 */
package com.pelvolin.lighthouse.master.biz;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;

//RQGS 接口
public class RQGSApiMgr
{
    //获取频道 1000058 的新闻数据
    public static String getNewsList(String pageIndex, ZResponse response) {
        NewsListChannelDataApply apply = new NewsListChannelDataApply();
        apply.channelId = "1000058";
        apply.page = pageIndex;
        return HttpHeaderUtil.get("http://www.city-portal.example/app/channelpage.jspx", apply, response);
    }
}
