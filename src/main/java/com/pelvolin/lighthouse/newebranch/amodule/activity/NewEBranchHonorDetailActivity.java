/*
 * Shows one honor certificate: its title, description, image and date. The log id, count and time
 * arrive as extras. A missing id ends the activity; otherwise the views are bound and a single
 * detail request fills them. The date comes from the passed time rather than the reply, and the
 * image is the first attachment, shown over a placeholder. onDestroy cancels the request by its
 * tag.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorDetailReply;

import okhttp3.Response;

public class NewEBranchHonorDetailActivity extends BaseActivity {
    private ImageView ivCertificate;
    private TextView  tvCertificateTime;
    private TextView  tvCertificateBrief;
    private TextView  tvHeaderTitle;
    private String    logId;
    /**
     * One slot holding the tag of the detail request, which onDestroy cancels.
     */
    private String[]  requestTag = new String[1];
    private int       count;
    /**
     * Timestamp from the caller, 0 when the extra is absent; it is formatted as yyyy-MM-dd when
     * the reply arrives.
     */
    private long      time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_detail);
        setToolbarTitle("荣誉详情");
        if (mBundle != null) {
            logId = mBundle.getString("id");
            count = mBundle.getInt("count");
            time = mBundle.getLong("time");
        }

        // Covers both a null bundle and a bundle without "id".
        if (logId == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }
        // Views must be bound before initData, whose callback writes into them.
        initRes();
        initData();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        tvHeaderTitle = getView(R.id.tv_header_title);
        ivCertificate = getView(R.id.iv_certificate);
        tvCertificateTime = getView(R.id.tv_certificate_time);
        tvCertificateBrief = getView(R.id.tv_certificate_brief);
    }

    private void initData() {
        requestTag[0] = NewEBranchApiMgr.getHonorDetail(logId, new ZResponse<HonorDetailReply>(HonorDetailReply.class) {
            @Override
            public void onSuccess(Response res, HonorDetailReply response) {
                // Null title or content fields leave the layout's existing text in place rather
                // than clearing it.
                if (response.honorrollTitle != null) {
                    tvHeaderTitle.setText(response.honorrollTitle);
                }
                tvCertificateTime.setText(CalendarUtil.getDateTime(time,"yyyy-MM-dd"));
                if (response.honorrollContent != null) {
                    tvCertificateBrief.setText(response.honorrollContent);
                }
                if (response.attemptItemDtos != null && !response.attemptItemDtos.isEmpty()) {
                    // Only the first attachment is used: the static image base and its
                    // attachmentAddr go to getNewURL, and bg_placeholder is passed as the
                    // placeholder image.
                    ImageLoaderUtils.displayImage(mActivity, NewEBranchHttpUrl.getNewURL("http://static.example/images-ezb/", response.attemptItemDtos.get(0).attachmentAddr), ivCertificate, R.drawable.bg_placeholder);
                }
            }
        });
    }
}
