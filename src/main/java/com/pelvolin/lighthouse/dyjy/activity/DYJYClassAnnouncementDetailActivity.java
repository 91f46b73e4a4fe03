/*
 * Shows the title and body of one class announcement, fetched by the id passed in the activity's
 * bundle. onCreate checks the id, finds the two text views and starts the request, whose reply
 * fills them. The request tag is cancelled on destroy.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailReply;

import okhttp3.Response;

/***
 * 班级公告详情页
 */
public class DYJYClassAnnouncementDetailActivity extends BaseActivity {
    private TextView tvContent, tvTitle;
    private String   classannounceId;
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_announcement_detail);
        setToolbarTitle("通知公告");
        this.classannounceId = mBundle.getString("classannounceId");
        // A missing id shows a toast and finishes the activity before any view lookup or request.
        if (classannounceId == null) {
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
        tvContent = getView(R.id.tv_content);
        tvTitle = getView(R.id.tv_title);
    }

    private void initData() {
        requestAnnouncementDetail();
    }

    private void requestAnnouncementDetail() {
        requestTag[0] = DYJYApiMgr.getClassAnncounceDetail(classannounceId, new ZResponse<ClassAnncounceDetailReply>(ClassAnncounceDetailReply.class) {
            @Override
            public void onSuccess(Response response, ClassAnncounceDetailReply reply) {
                tvTitle.setText(reply.announceName);
                // The description is HTML, rendered into styled text by Html.fromHtml. A null
                // description clears the content view.
                tvContent.setText(reply.announceDesc == null ? null : Html.fromHtml(reply.announceDesc));
            }
        });
    }
}
