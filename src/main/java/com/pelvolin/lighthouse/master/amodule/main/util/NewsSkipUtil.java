/*
 * Routes a tapped news item to one of four screens, checked in this order: a linked channel list,
 * a special subject, the video player, or the web detail page. Items without a detail address
 * first fetch the news detail, which fills the bean and calls open again. Items known only by id
 * start from an empty NewsBean in the same way. In this class, only the web detail branch records
 * reading history. When a result listener is given, the screen is started through
 * startActivityWithCallback; otherwise a plain startActivity is used.
 */
package com.pelvolin.lighthouse.master.amodule.main.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.activity.ChannelNewsListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsDetailReply;
import com.pelvolin.lighthouse.reader.biz.HistoryReaderMgr;

import okhttp3.Response;

/**
 * 新闻跳转: 按新闻的类型打开栏目、专题、视频或新闻详情页, 打开的新闻记入阅读历史
 */
public class NewsSkipUtil {
    public static final String OPERATION_CHANNEL = "1";//跳转到栏目 link_channel_id
    public static final String OPERATION_TOPIC   = "2";//跳转到专题 link_channel_id
    /**
     * Compared with bean.media_type, not operation, and tested only after both operation checks.
     */
    public static final String MEDIA_TYPE_VIDEO  = "1";//视频

    /**
     * 只有新闻id时(如外部链接打开), 先取新闻详情再跳转
     */
    public static void skip(final Activity activity, String id) {
        // The empty bean is filled by the detail reply before routing, and the page starts without
        // a listener.
        requestNewsDetail(activity, id, new NewsBean(), null);
    }

    public static void skip(Activity activity, NewsBean bean) {
        open(activity, bean, null);
    }

    /**
     * @param listener 打开的页面关闭后的回调(如视频页取消收藏后返回 RESULT_OK)
     */
    public static void skip(BaseActivity activity, NewsBean bean, ResultActivityHelper.ResultActivityListener listener) {
        open(activity, bean, listener);
    }

    private static void open(Activity activity, NewsBean bean, ResultActivityHelper.ResultActivityListener listener) {
        Intent intent;
        // Order example: operation "1" with link_channel_id "42" opens the channel list even if
        // media_type is "1". With an empty link_channel_id, the same bean falls through to the
        // later checks.
        if (OPERATION_CHANNEL.equals(bean.operation) && !TextUtils.isEmpty(bean.link_channel_id)) {
            intent = new Intent(activity, ChannelNewsListActivity.class);
            intent.putExtra("channelId", bean.link_channel_id);
            intent.putExtra("channelName", bean.title);
        } else if (OPERATION_TOPIC.equals(bean.operation) && !TextUtils.isEmpty(bean.link_channel_id)) {
            intent = new Intent(activity, SpecialSubjectActivity.class);
            intent.putExtra("id", bean.link_channel_id);
            intent.putExtra("image_url", bean.img_url);
        } else if (MEDIA_TYPE_VIDEO.equals(bean.media_type)) {
            //视频播放页取到详情后自己记入阅读历史
            intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("data", bean.id);
        } else if (TextUtils.isEmpty(bean.link_url)) {
            //阅读历史中的新闻没有详情地址, 先取新闻详情
            requestNewsDetail(activity, bean.id, bean, listener);
            // Nothing starts now; the detail callback calls open again once the bean is filled.
            return;
        } else {
            // History is saved before the detail page starts.
            HistoryReaderMgr.saveNewsHistory(bean);
            intent = new Intent(activity, NewsDetailQRCodeWebActivity.class);
            intent.putExtra("url", bean.link_url);
            intent.putExtra("title", bean.title);
            intent.putExtra("isneedlogin", false);
        }
        startActivity(activity, intent, listener);
    }

    /**
     * 获取新闻详情, 补全 bean 后再跳转; 详情中没有地址时用分享地址
     */
    private static void requestNewsDetail(final Activity activity, String id, final NewsBean bean,
                                          final ResultActivityHelper.ResultActivityListener listener) {
        HttpHeaderUtil.get("http://www.portal.example/app/newsDetail.jspx?id=" + id, new ZResponse<NewsDetailReply>(NewsDetailReply.class, activity, "正在加载……") {
            @Override
            public void onSuccess(Response response, NewsDetailReply reply) {
                // The reply fills the given bean in place, so a bean passed on from open gains the
                // detail fields too.
                reply.putNewsBeanValue(bean);
                if (TextUtils.isEmpty(bean.link_url)) {
                    // share_url is the fallback detail address.
                    bean.link_url = bean.share_url;
                }
                // After this check, open cannot reach the fetch branch again. The bean either has
                // a link_url or is a video, and the video branch is tested before the empty-link
                // branch, so each skip makes at most one detail request.
                if (TextUtils.isEmpty(bean.link_url) && !MEDIA_TYPE_VIDEO.equals(bean.media_type)) {
                    ToastUtil.toastShort("该新闻暂无详情");
                    return;
                }
                open(activity, bean, listener);
            }
        });
    }

    /**
     * Inside this class, a non-null listener only arrives through the BaseActivity overload or is
     * passed on from it, so the cast holds for these calls.
     */
    static void startActivity(Activity activity, Intent intent, ResultActivityHelper.ResultActivityListener listener) {
        if (listener != null) {
            ((BaseActivity) activity).startActivityWithCallback(intent, listener);
        } else {
            activity.startActivity(intent);
        }
    }
}
