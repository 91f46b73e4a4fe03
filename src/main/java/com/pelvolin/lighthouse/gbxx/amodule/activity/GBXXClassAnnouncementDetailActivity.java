/*
 * Shows one class announcement. onCreate reads the announcement id from the bundle and closes the
 * screen if it is missing; otherwise it binds the views and requests the detail, and the callback
 * fills in the title and the HTML-rendered description. The request tag is stored so that
 * onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailReply;

import okhttp3.Response;

/**
 * 班级通知/通告 详情
 */
public class GBXXClassAnnouncementDetailActivity extends BaseActivity {

	private String classannounceId;//班级通知id
	private TextView tvTitle;
	private TextView tvContent;

	/**
	 * A one-element array holds the tag returned by the request, so onDestroy can pass it to
	 * ZHttp.cancelRequest.
	 */
	private String[] requestTag = new String[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dyjy_announcement_detail);

		setToolbarTitle("通知公告");
		classannounceId = mBundle.getString("classannounceId");
		// Without an id there is nothing to request, so the method returns right after finish and
		// skips initRes and initData.
		if (classannounceId == null) {
			ToastUtil.toastShort("数据传递错误");
			mActivity.finish();
			return;
		}

		// Views must be bound before the request, because the success callback writes to tvTitle
		// and tvContent.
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

	//通知详情
	private void requestAnnouncementDetail() {
		requestTag[0] = GBXXApiMgr.getClassAnncounceDetail(classannounceId, new ZResponse<ClassAnncounceDetailReply>(ClassAnncounceDetailReply.class) {
			@Override
			public void onSuccess(Response response, ClassAnncounceDetailReply reply) {
				tvTitle.setText(reply.announceName);
				// A null description clears the view instead of passing null to Html.fromHtml.
				tvContent.setText(reply.announceDesc == null ? null : Html.fromHtml(reply.announceDesc));
			}
		});
	}
}
