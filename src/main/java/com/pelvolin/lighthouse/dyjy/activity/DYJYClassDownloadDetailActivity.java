/*
 * Shows one study material's title, date, HTML description and optional attachment, loaded by the
 * id in the launch bundle. onCreate checks the id, binds the views and starts the request. The
 * success callback fills the views and wires the attachment click, which opens a view intent on a
 * full URL. The tag stored in requestTag is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.DYJYHttpUrl;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadDetailReply;

import okhttp3.Response;

/**
 * 学习资料详情，点击附件交给系统下载
 */
public class DYJYClassDownloadDetailActivity extends BaseActivity {
    private TextView tvTitle, tvTime, tvContent, tvFile;
    private String   studyMaterialId;
    /**
     * One-slot array that keeps the tag returned by the API call; ZHttp.cancelRequest takes the
     * whole array.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_download_detail);
        setToolbarTitle("学习资料");

        studyMaterialId = mBundle == null ? null : mBundle.getString("studyMaterialId");
        // Without an id there is nothing to load, so the activity finishes before any view is
        // bound or request started.
        if (studyMaterialId == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        tvTitle = getView(R.id.tv_title);
        tvTime = getView(R.id.tv_time);
        tvContent = getView(R.id.tv_content);
        tvFile = getView(R.id.tv_file);
        requestDetail();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void requestDetail() {
        requestTag[0] = DYJYApiMgr.getStudyMaterialDownloadDetail(studyMaterialId, new ZResponse<StudyMaterialDownloadDetailReply>(StudyMaterialDownloadDetailReply.class, mActivity, "正在加载……") {
            @Override
            public void onSuccess(Response response, final StudyMaterialDownloadDetailReply reply) {
                tvTitle.setText(reply.studyMaterialTitle);
                // A createTime of 0 counts as no date and leaves the field blank instead of
                // formatting it.
                tvTime.setText(reply.createTime == 0 ? null : CalendarUtil.getDate(reply.createTime));
                // The description arrives as HTML, so it is rendered with Html.fromHtml; null
                // clears the field.
                tvContent.setText(reply.studyMaterialDesc == null ? null : Html.fromHtml(reply.studyMaterialDesc));
                if (TextUtils.isEmpty(reply.filePath)) {
                    tvFile.setVisibility(View.GONE);
                } else {
                    tvFile.setVisibility(View.VISIBLE);
                    // The label falls back to the path when no file name is given; for example, a
                    // null fileName with path files/a.pdf shows files/a.pdf.
                    tvFile.setText("附件：" + (TextUtils.isEmpty(reply.fileName) ? reply.filePath : reply.fileName));
                    tvFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadFile(reply.filePath);
                        }
                    });
                }
            }
        });
    }

    private void downloadFile(String filePath) {
        String url = filePath.startsWith("http://") || filePath.startsWith("https://") ? filePath : DYJYHttpUrl.DYJY_FUJIAN_DOWNLOAD_URL + filePath;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.toastShort("没有可以下载附件的应用");
        }
    }
}
