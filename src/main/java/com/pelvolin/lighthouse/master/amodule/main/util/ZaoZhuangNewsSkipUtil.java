/*
 * Opens local city news in the web detail page and tags the bean with CITY before it is saved to
 * reading history. A bean that already has link_url opens at once. Otherwise the detail is fetched
 * from the city's own server and filled into the bean, and the page opens if some address was
 * found.
 */
package com.pelvolin.lighthouse.master.amodule.main.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsDetailReply;
import com.pelvolin.lighthouse.reader.biz.HistoryReaderMgr;

import okhttp3.Response;

/**
 * 枣庄本地新闻跳转: 打开详情页, 记入阅读历史时 city 记为 "zaozhuang", 再次打开时仍走枣庄的接口
 */
public class ZaoZhuangNewsSkipUtil {
    public static final String CITY = "zaozhuang";

    public static void skip(final Activity activity, final NewsBean bean) {
        // Set first so both paths save history with the city tag; this changes the caller's bean.
        bean.city = CITY;
        if (!TextUtils.isEmpty(bean.link_url)) {
            open(activity, bean);
            return;
        }

        //阅读历史中的新闻没有详情地址, 先取新闻详情
        HttpHeaderUtil.get("http://zz.newsportal.example/app/newsDetail.jspx?id=" + bean.id, new ZResponse<NewsDetailReply>(NewsDetailReply.class, activity, "正在加载……") {
            @Override
            public void onSuccess(Response response, NewsDetailReply reply) {
                reply.putNewsBeanValue(bean);
                if (TextUtils.isEmpty(bean.link_url)) {
                    bean.link_url = bean.share_url;
                }
                // Unlike NewsSkipUtil, there is no video exception: an item with neither link_url
                // nor share_url only shows a toast.
                if (TextUtils.isEmpty(bean.link_url)) {
                    ToastUtil.toastShort("该新闻暂无详情");
                    return;
                }
                open(activity, bean);
            }
        });
    }

    private static void open(Activity activity, NewsBean bean) {
        // History is written on each open, before the page starts.
        HistoryReaderMgr.saveNewsHistory(bean);
        Intent intent = new Intent(activity, NewsDetailQRCodeWebActivity.class);
        intent.putExtra("url", bean.link_url);
        intent.putExtra("title", bean.title);
        intent.putExtra("isneedlogin", false);
        activity.startActivity(intent);
    }
}
