/*
 * Shows one notice. onCreate reads the notice id string from the bundle and closes the screen when
 * it is missing; otherwise it requests the notice detail. The response puts the HTML body into a
 * RichTextView and the title into a TextView. The request tag is kept so onDestroy can cancel the
 * request.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeDetailReply;

import okhttp3.Response;

/**
 * 干部学习-通知详情
 */
public class GBXXNoticeDetailActivity extends BaseActivity {
    private String        id;
    private String[]  requestTag = new String[1];
    private TextView      tvTitle;
    private RichTextView  tvContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcement_detail);
        setToolbarTitle("通知公告");

        // The id is read as a String, matching the value GBXXNoticeListActivity passes under the
        // "id" key.
        id = mBundle.getString("id");
        if (id == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }

        initRes();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZHttp.cancelRequest(requestTag);
    }

    private void initRes() {
        tvContent = (RichTextView) getView(R.id.contents);
        tvTitle = (TextView) getView(R.id.tv_title);
    }

    private void initData() {
        requestAnnouncement();
    }


    private void requestAnnouncement() {
        // No onError override, so failures get the response class's default handling and the views
        // stay empty.
        requestTag[0] = GBXXApiMgr.getNoticeDetail(id, new ZResponse<NoticeDetailReply>(NoticeDetailReply.class) {
            @Override
            public void onSuccess(Response response, NoticeDetailReply announcementNode) {
                String html = announcementNode.announcementContent;
                // Concatenating with "" turns a null field into the text "null" instead of passing
                // null.
                tvContent.setRichText("" + html);
                tvTitle.setText("" + announcementNode.announcementTitle);
            }
        });
    }
}
