/*
 * Shows the annual plan of the current user's organisation. onCreate looks up the views, then
 * calls ZHttp.get with the org id from UserMgr. Non-empty content shows the current year in the
 * title and renders the content as rich text. Empty content or an error leaves only a placeholder
 * title.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementDetailReply;

import okhttp3.Response;

public class NewEBranchPlanYearDetails extends BaseActivity {
    private TextView tvTitle;
    private RichTextView tvContent;
    private LinearLayout llText;
    /**
     * Date pattern that reduces a time to its four-digit year.
     */
    private String YEAR = "yyyy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_year_details);
        initView();
        setToolbarTitle("年度计划");
        // The current year is computed before the request and captured by the callback for the
        // title.
        String yeart = CalendarUtil.getDateTime(CalendarUtil.getNow(), YEAR);
        ZHttp.get("http://portal.example/native/app/annualplan/detai/" + UserMgr.getOrgId(), new ZResponse<AnnouncementDetailReply>(AnnouncementDetailReply.class) {
            @Override
            public void onSuccess(Response response, AnnouncementDetailReply obj) {
                // Null and empty content are both treated as having no plan, and the content view
                // is left untouched.
                if (!TextUtils.isEmpty(obj.announcementContent)) {
                    tvTitle.setText(yeart + "年度工作计划");
                    tvContent.setRichText(obj.announcementContent);
                } else {
                    tvTitle.setText("暂无支部年度计划");
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                // A failed request shows the same placeholder title as an empty plan.
                tvTitle.setText("暂无支部年度计划");
            }
        });

    }

    private void initView() {
        tvTitle = (TextView) getView(R.id.tv_title);
        tvContent = (RichTextView) getView(R.id.tv_content);
        llText = (LinearLayout) getView(R.id.ll_text);
    }
}
