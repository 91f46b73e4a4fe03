/*
 * Shows one announcement. It reads an id from the launch bundle, fetches the announcement's detail
 * from the server, and renders the title as plain text and the content as HTML. If no id was
 * passed, the activity shows a toast and finishes without finding views or starting a request. The
 * request's tag is kept so the call can be cancelled when the activity is destroyed.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementDetailReply;

import okhttp3.Response;

/**
 * 通知公告详情页
 */
public class AnnouncementDetailActivity extends BaseActivity {
    private TextView   tvTitle;
    private TextView   tvContent;
    /**
     * This one-slot array holds the tag returned by the detail request and is passed as a whole to
     * ZHttp.cancelRequest in onDestroy.
     */
    private String[]   requestTag = new String[1];
    private String     id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcement_detail);
        setToolbarTitle("通知公告");
        id = mBundle.getString("id");
        // A missing id ends the activity here, so initRes and initData never run and tvTitle and
        // tvContent stay unassigned.
        if (id == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
        } else {
            initRes();
            initData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whatever request is still stored under the tag in slot 0.
        ZHttp.cancelRequest(requestTag);
    }


    private void initRes() {
        tvContent = getView(R.id.contents);
        tvTitle =  (TextView) getView(R.id.tv_title);
    }

    private void initData() {
        requestAnnouncement();
    }

    private void requestAnnouncement() {
        // The returned tag overwrites slot 0; this screen issues a single detail request per
        // creation.
        requestTag[0] = EBranchApiMgr.getAnnouncementDetail(id, new ZResponse<AnnouncementDetailReply>(AnnouncementDetailReply.class) {
            @Override
            public void onSuccess(Response response, AnnouncementDetailReply result) {
                String htmlText = result.announcementContent;
                // Null content is set directly rather than passed to Html.fromHtml; otherwise the
                // markup is converted into styled text.
                tvContent.setText(htmlText==null?null: Html.fromHtml(htmlText));
                tvTitle.setText(result.announcementTitle);
            }
        });
    }

}
